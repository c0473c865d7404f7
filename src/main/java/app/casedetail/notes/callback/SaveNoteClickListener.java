package app.casedetail.notes.callback;

import android.view.View;
import android.widget.Toast;

import app.cache.entity.DocumentEntity;
import app.data.dao.ItemLoader;
import app.storage.FileStorage;
import app.storage.PdfStorage;

import com.ixtadex.inspect4all.installed.main.fragment.caze.casenotes.CaseNotesChildFragment;
import com.ixtadex.inspect4all.prominus.R;

import org.joda.time.DateTime;

/**
 * Opens the note's origin document. A tap does nothing when the note has no origin document.
 */
public final class SaveNoteClickListener implements View.OnClickListener
{
  public final CaseNotesChildFragment fragment;

  public SaveNoteClickListener(CaseNotesChildFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v)
  {
    if (fragment.hasOriginDocument())
    {
      // If the note refers to a document, verify that it
      // exists before opening it.
      ItemLoader loader = new ItemLoader(fragment.getContext());
      DocumentEntity document = (DocumentEntity) loader.findById(fragment.caseEntity.originDocumentId);
      FileStorage stored = new PdfStorage(fragment.getContext());
      // A missing document record and a missing PDF file both end in the same error toast.
      if (document == null || !stored.exists2(document.pdfId))
      {
        Toast.makeText(
            fragment.getContext(),
            R.string.view_main_case_detail_notes_open_document_error,
            Toast.LENGTH_SHORT
        ).show();
      }
      else
      {
        // If the document exists, update its lastAccessed value
        // and launch the document in the PDF Viewer.
        document.lastAccessed = DateTime.now();
        // The PDF opens only from the update callback, after lastAccessed has been written.
        new ItemLoader(fragment.getContext()).applyUpdate(
            document,
            new OpenDocumentCallback(fragment, document)
        );
      }
    }
  }
}
