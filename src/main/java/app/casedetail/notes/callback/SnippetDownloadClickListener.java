/*
 * Starts a snippet request when the download button is tapped. SnippetAvailabilityHandler attaches
 * it when a snippet is available but downloadEnabled is false.
 */
package app.casedetail.notes.callback;

import android.view.View;

import com.ixtadex.inspect4all.installed.main.fragment.caze.casenotes.CaseNotesChildFragment;

public final class SnippetDownloadClickListener implements View.OnClickListener
{
  public final CaseNotesChildFragment fragment;

  public SnippetDownloadClickListener(CaseNotesChildFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v)
  {
    fragment.requestSnippet();
  }
}
