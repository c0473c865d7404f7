/*
 * A row view for one document. setEntity fills in the date, the name, an optional form name, and a
 * download icon that appears only when the document's PDF is not yet in PdfStorage. The fields are
 * bound by DocumentItem_ViewBinding, whose download click swaps the icon for the progress bar.
 */
package com.ixtadex.inspect4all.installed.main.fragment.document;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.cache.entity.DocumentEntity;
import app.storage.PdfStorage;
import app.ui2.item.BaseEntityItem;

import butterknife.BindView;

import com.ixtadex.inspect4all.prominus.R;

import java.util.Locale;

public class DocumentItem extends BaseEntityItem<DocumentEntity> {
  
  public static final int VIEW_TYPE = 0;

  public DocumentItem(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
  
  @BindView(R.id.document_item_created) public TextView date;
  @BindView(R.id.document_item_name) public TextView name;
  @BindView(R.id.document_item_form_name) public TextView formName;
  @BindView(R.id.document_item_download) public ImageView download;
  @BindView(R.id.document_item_download_progress) public ProgressBar downloadProgress;
  @BindView(R.id.document_item_form_container) public LinearLayout formContainer;

  @Override
  public void setEntity(DocumentEntity document) {
    super.setEntity(document);
    // lastUpdated is printed as day-month-year with a 24-hour time, using the device's default
    // locale.
    date.setText(document.lastUpdated.toString("dd-MM-yyyy HH:mm:ss", Locale.getDefault()));
    name.setText(document.name);

    // A null or an empty form name hides the whole container, label included.
    if(document.formName != null && !document.formName.isEmpty()) {
      formContainer.setVisibility(View.VISIBLE);
      formName.setText(document.formName);
    } else {
      formContainer.setVisibility(View.GONE);
    }
    
    // Each new entity starts with the progress bar hidden, so progress shown by an earlier
    // download click does not carry over to it.
    downloadProgress.setVisibility(View.GONE);
    if (new PdfStorage(this.getContext()).exists2(getEntity().pdfId)) {
      download.setVisibility(View.GONE);
    } else {
      download.setVisibility(View.VISIBLE);
    }
  }

}
