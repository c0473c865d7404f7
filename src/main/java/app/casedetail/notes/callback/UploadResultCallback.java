/*
 * Handles the outcome of inserting a case note. On success, with a case still loaded, it clears
 * the note form for the next entry. On failure, or when caseEntity is null, it shows a long
 * Snackbar with the upload-failure text. The Snackbar is skipped when the fragment has no view to
 * attach it to.
 */
package app.casedetail.notes.callback;

import android.view.View;

import app.cache.task.ResultListener;

import com.google.android.material.snackbar.Snackbar;
import com.ixtadex.inspect4all.installed.main.fragment.caze.casenotes.CaseNotesChildFragment;
import com.ixtadex.inspect4all.prominus.R;

public final class UploadResultCallback implements ResultListener
{
  public final CaseNotesChildFragment fragment;

  public UploadResultCallback(CaseNotesChildFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onResult(boolean outcome)
  {
    if (outcome && fragment.caseEntity != null)
    {
      fragment.resetNoteForm();
    }
    else
    {
      View view = fragment.getView();
      if (view != null)
      {
        Snackbar.make(
            view,
            view.getResources().getText(R.string.view_main_case_detail_notes_upload_fail_message),
            Snackbar.LENGTH_LONG
        ).show();
      }
    }
  }
}
