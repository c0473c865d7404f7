package app.menu;

/**
 * Menu actions that have a tutorial step; each is stored as the preference "tutorial_step_" + name.
 */
public enum MenuAction {
    FORM_ADD,
    MAIN_DRAWER
}
