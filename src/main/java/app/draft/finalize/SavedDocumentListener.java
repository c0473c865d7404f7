/*
 * Closes the editor once the document has been inserted and ignores the success flag;
 * fragment.activity must be a DraftEditorActivity, because it is cast to one.
 */
package app.draft.finalize;

import android.app.Activity;
import android.content.Intent;

import app.cache.task.ResultListener;
import app.cache.entity.BaseEntity;
import app.cache.entity.DocumentEntity;
import app.draft.EditorHost;

import com.ixtadex.inspect4all.editor.draft.DraftEditorActivity;

public final class SavedDocumentListener implements ResultListener {

    public final DraftFinalizeFragment fragment;

    public final DocumentEntity draft;

    @Override public final void onResult(boolean success) {
        EditorHost editorHost = fragment.activity;
        BaseEntity draftEntity = fragment.draft;
        DraftEditorActivity draftEditorActivity = (DraftEditorActivity) editorHost;
        // A null calling activity means the editor was not started for a result. In that case it
        // opens the home intent with the new document under "created_document" and the draft's
        // unique id under "draft". Otherwise the caller gets RESULT_OK with the document under
        // "document". finish() closes the editor in both cases.
        if (draftEditorActivity.getCallingActivity() == null) {
            Intent createHomeIntent = draftEditorActivity.createHomeIntent();
            createHomeIntent.putExtra("created_document", draft);
            createHomeIntent.putExtra("draft", draftEntity.uniqueId);
            draftEditorActivity.startActivity(createHomeIntent);
        } else {
            Intent intent = new Intent();
            intent.putExtra("document", draft);
            draftEditorActivity.setResult(Activity.RESULT_OK, intent);
        }
        draftEditorActivity.finish();
    }

    public SavedDocumentListener(DraftFinalizeFragment draftFinalizeFragment, DocumentEntity documentEntity) {
        fragment = draftFinalizeFragment;
        draft = documentEntity;
    }
}
