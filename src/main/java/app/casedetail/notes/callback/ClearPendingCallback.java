/*
 * Ends a pending snippet request by clearing the fragment's snippetRequested flag and calling
 * loadSnippetButton(false). It ignores the Boolean it receives and returns Unit.
 */
package app.casedetail.notes.callback;

import com.ixtadex.inspect4all.installed.main.fragment.caze.casenotes.CaseNotesChildFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ClearPendingCallback implements Function1<Boolean, Unit>
{
  public final CaseNotesChildFragment fragment;

  public ClearPendingCallback(CaseNotesChildFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public Unit invoke(Boolean available)
  {
    fragment.snippetRequested = false;
    fragment.loadSnippetButton(false);
    return Unit.INSTANCE;
  }
}
