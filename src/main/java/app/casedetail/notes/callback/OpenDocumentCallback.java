/*
 * Receives the result of the lastAccessed update made when a note's source document is opened.
 * Whatever the outcome flag, it opens the document's PDF by pdfId through AppHelper.openPdf.
 */
package app.casedetail.notes.callback;

import app.cache.entity.DocumentEntity;
import app.cache.task.ResultListener;
import app.helpers.AppHelper;

import com.ixtadex.inspect4all.installed.main.fragment.caze.casenotes.CaseNotesChildFragment;

public final class OpenDocumentCallback implements ResultListener
{
  public final CaseNotesChildFragment fragment;
  public final DocumentEntity document;

  public OpenDocumentCallback(CaseNotesChildFragment fragment, DocumentEntity document)
  {
    this.fragment = fragment;
    this.document = document;
  }

  @Override
  public void onResult(boolean outcome)
  {
    AppHelper.openPdf(fragment.getContext(), document.pdfId);
  }
}
