/*
 * Receives whether a document snippet can be fetched and sets up the fragment's snippet button to
 * match. If it is available and downloadEnabled is true, the snippet is requested at once. If it
 * is available but downloadEnabled is false, the button gets a download label and the request
 * waits for a tap. If it is unavailable, the button gets an unavailable label and a tap reports no
 * connection.
 */
package app.casedetail.notes.callback;

import com.ixtadex.inspect4all.installed.main.fragment.caze.casenotes.CaseNotesChildFragment;
import com.ixtadex.inspect4all.prominus.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SnippetAvailabilityHandler implements Function1<Boolean, Unit>
{
  public final CaseNotesChildFragment fragment;
  public final boolean downloadEnabled;

  public SnippetAvailabilityHandler(CaseNotesChildFragment fragment, boolean downloadEnabled)
  {
    this.fragment = fragment;
    this.downloadEnabled = downloadEnabled;
  }

  @Override
  public Unit invoke(Boolean available)
  {
    if (available)
    {
      if (downloadEnabled)
      {
        fragment.requestSnippet();
      }
      else
      {
        fragment.snippetButton.setText(
            R.string.view_main_case_detail_notes_download_document_snippet
        );
        fragment.snippetButton.setOnClickListener(
            new SnippetDownloadClickListener(fragment)
        );
      }
    }
    else
    {
      fragment.snippetButton.setText(
          R.string.view_main_case_detail_notes_document_snippet_unavailable
      );
      fragment.snippetButton.setOnClickListener(
          new NoConnectionClickListener(fragment)
      );
    }
    return Unit.INSTANCE;
  }
}
