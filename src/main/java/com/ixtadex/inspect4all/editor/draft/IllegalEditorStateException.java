/*
 * Checked exception for an editor or finalizer fragment in an unexpected state; the message names
 * the problem and appends the fragment's toString, so the fragment argument must be non-null.
 */
package com.ixtadex.inspect4all.editor.draft;

import app.draft.DraftEditorFragment;
import app.draft.finalize.DraftFinalizeFragment;

public class IllegalEditorStateException extends Exception {
	public IllegalEditorStateException(String problem, DraftEditorFragment fragment) {
        super("Illegal state for draft editor: "
                + problem
                + ". Dumping: "
                + fragment.toString()
        );
	}
    public IllegalEditorStateException(String problem, DraftFinalizeFragment fragment) {
        super("Illegal state for finalizer: "
                + problem
                + ". Dumping: "
                + fragment.toString()
        );
    }
}
