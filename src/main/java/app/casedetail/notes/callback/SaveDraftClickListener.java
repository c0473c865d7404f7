/*
 * Lets the fragment's host persist the case as it stands by passing caseEntity through
 * onCaseUpdated. A tap is ignored while no listener is attached or no case is loaded.
 */
package app.casedetail.notes.callback;

import android.view.View;

import com.ixtadex.inspect4all.installed.main.fragment.caze.casenotes.CaseNotesChildFragment;

public final class SaveDraftClickListener implements View.OnClickListener
{
  public final CaseNotesChildFragment fragment;

  public SaveDraftClickListener(CaseNotesChildFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v)
  {
    // Forwards the caseEntity to the listener.
    if (fragment.listener != null && fragment.caseEntity != null)
    {
      fragment.listener.onCaseUpdated(fragment.caseEntity);
    }
  }
}
