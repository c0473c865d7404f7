/*
 * Binds a document row's views into DocumentViewHolder and wires three taps. Share hands the row's
 * document to its ShareListener. Download calls downloadPdf. Overflow opens a popup menu whose
 * actions are handled by DocumentViewHolderMenuListener.
 */
package com.ixtadex.inspect4all.installed.main.fragment.document;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import app.cache.entity.DocumentEntity;
import app.ui.document.adapter.DocumentViewHolderMenuListener;

import butterknife.Unbinder;

import com.ixtadex.inspect4all.common.ui.view.I4AProgressBar;
import com.ixtadex.inspect4all.prominus.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class DocumentViewHolder_ViewBinding implements Unbinder {
  public DocumentViewHolder_ViewBinding(final DocumentViewHolder target, View source) {
    target.date = Utils.castView(
            Utils.findRequiredView(source, R.id.document_item_created, "field 'date'"), R.id.document_item_created, "field 'date'", TextView.class);
    target.name = Utils.castView(
            Utils.findRequiredView(source, R.id.document_item_name, "field 'name'"), R.id.document_item_name, "field 'name'", TextView.class);
    target.shared = Utils.castView(
            Utils.findRequiredView(source, R.id.document_item_shared, "field 'shared'"), R.id.document_item_shared, "field 'shared'", TextView.class);
    target.formName = Utils.castView(
            Utils.findRequiredView(source, R.id.document_item_form_name, "field 'formName'"), R.id.document_item_form_name, "field 'formName'", TextView.class);
    View view = Utils.findRequiredView(source, R.id.document_item_share, "field 'share' and method 'shareDocument'");
    target.share = Utils.castView(view, R.id.document_item_share, "field 'share'", ImageView.class);
    // The debouncing listener drops a tap that comes right after another, so a double tap does not
    // open two dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        DocumentViewHolder holder = target;
        DocumentViewHolder.ShareListener listener = holder.shareListener;
        if (listener != null) {
          DocumentEntity document = (DocumentEntity) holder.item;
          ((DocumentFragment) listener).showShareDialog(document);
        }
      }
    });
    view = Utils.findRequiredView(source, R.id.document_item_download, "field 'download' and method 'downloadPdf'");
    target.download = Utils.castView(view, R.id.document_item_download, "field 'download'",
        ImageView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.downloadPdf();
      }
    });
    target.downloadProgress = Utils.castView(Utils.findRequiredView(
            source, R.id.document_item_download_progress, "field 'downloadProgress'"), R.id.document_item_download_progress, "field 'downloadProgress'",
        I4AProgressBar.class);
    view = Utils.findRequiredView(source, R.id.document_item_overflow, "field 'overflow' and method 'showPopupMenu'");
    // The result is discarded. The call only checks that the overflow view really is an ImageView
    // and throws if it is not.
    Utils.castView(view, R.id.document_item_overflow, "field 'overflow'", ImageView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        DocumentViewHolder holder = target;
        // A new menu is built on each tap and anchored to the tapped overflow icon.
        PopupMenu menu = new PopupMenu(v.getContext(), v);
        menu.setOnMenuItemClickListener(new DocumentViewHolderMenuListener(holder));
        menu.inflate(R.menu.document_item_popup_menu);
        // Clone is offered only for documents that have a form id; with a null formId the item is
        // removed before the menu is shown.
        if (((DocumentEntity) holder.item).formId == null) {
          menu.getMenu().removeItem(R.id.document_item_clone);
        }
        menu.show();
      }
    });
    target.formContainer = Utils.castView(Utils.findRequiredView(
            source, R.id.document_item_form_container, "field 'formContainer'"), R.id.document_item_form_container, "field 'formContainer'",
        LinearLayout.class);
  }

  /**
   * Nothing is released; the listeners and fields stay set.
   */
  @Override
  public void unbind() {
  }
}
