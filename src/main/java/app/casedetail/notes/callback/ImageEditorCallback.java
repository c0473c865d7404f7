/*
 * Runs when SaveImageTask reports completion and opens ImageEditorActivity for a result on the
 * stored uri with request code 10002, passing null as the third argument. The edited image returns
 * to the fragment's onActivityResult under that code.
 */
package app.casedetail.notes.callback;

import android.net.Uri;

import app.storage.SaveImageTask;

import com.ixtadex.inspect4all.editor.image.ImageEditorActivity;
import com.ixtadex.inspect4all.installed.main.fragment.caze.casenotes.CaseNotesChildFragment;

public final class ImageEditorCallback implements SaveImageTask.SaveCallback
{
  public final CaseNotesChildFragment fragment;
  public final Uri uri;

  public ImageEditorCallback(CaseNotesChildFragment fragment, Uri uri)
  {
    this.fragment = fragment;
    this.uri = uri;
  }

  @Override
  public void onComplete()
  {
    fragment.startActivityForResult(
        ImageEditorActivity.createIntent(fragment.getContext(), uri, null),
        10002
    );
  }
}
