/*
 * After the permission is granted, saves the image at uri with a SaveImageTask and chains an
 * ImageEditorCallback, so the editor opens from the task's completion callback. The same uri goes
 * to the callback and is the task's single execute argument.
 */
package app.casedetail.notes.callback;

import android.net.Uri;

import app.storage.SaveImageTask;
import app.ui.PermissionFragment;

import com.ixtadex.inspect4all.installed.main.fragment.caze.casenotes.CaseNotesChildFragment;

public final class ImageUploadCallback implements PermissionFragment.PermissionCallback
{
  public final CaseNotesChildFragment fragment;
  public final Uri uri;

  public ImageUploadCallback(CaseNotesChildFragment fragment, Uri uri)
  {
    this.fragment = fragment;
    this.uri = uri;
  }

  @Override
  public void onGranted()
  {
    SaveImageTask task = new SaveImageTask(fragment.getContext(), new ImageEditorCallback(fragment, uri));
    task.execute(new Uri[]{uri});
  }
}
