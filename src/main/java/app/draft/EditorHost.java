package app.draft;

/**
 * Implemented by the activity that hosts the draft editor.
 */
public interface EditorHost {}
