package app.menu;

/**
 * The steps of the tap-target tutorial. Each one is stored as the boolean preference
 * "tutorial_step_" + name(), true once the user has done it.
 */
public enum MenuAction {
    /**
     * Adding a form from the template store.
     */
    FORM_ADD,
    /**
     * Opening the main navigation drawer.
     */
    MAIN_DRAWER
}
