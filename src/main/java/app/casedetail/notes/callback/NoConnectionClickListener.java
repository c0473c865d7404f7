/*
 * Click handler for the snippet button while no snippet can be fetched. Each tap shows a long
 * Toast with the no-connection error text in the fragment's context and changes nothing else.
 */
package app.casedetail.notes.callback;

import android.view.View;
import android.widget.Toast;

import com.ixtadex.inspect4all.installed.main.fragment.caze.casenotes.CaseNotesChildFragment;
import com.ixtadex.inspect4all.prominus.R;

public final class NoConnectionClickListener implements View.OnClickListener
{
  public final CaseNotesChildFragment fragment;

  public NoConnectionClickListener(CaseNotesChildFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v)
  {
    Toast.makeText(
        fragment.getContext(),
        R.string.error_no_connection,
        Toast.LENGTH_LONG
    ).show();
  }
}
