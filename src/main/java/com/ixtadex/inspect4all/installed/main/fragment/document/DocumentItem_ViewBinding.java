/*
 * Binds a document row's views into DocumentItem and handles its two buttons. The download icon
 * first checks the active network and the "preference_wifi_only" setting. It then hides itself,
 * shows the progress bar and asks ContentResolver for a manual, expedited sync that carries the
 * document's pdfId as "sync_uuid". The overflow icon opens the row popup menu, whose selections go
 * to DocumentItemMenuListener. Views are found with Utils.findRequiredView, which throws when an
 * id is missing from the row layout.
 */
package com.ixtadex.inspect4all.installed.main.fragment.document;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import app.account.AccountHelper;
import app.ui.document.adapter.DocumentItemMenuListener;
import app.ui.theme.ThemeManager;

import butterknife.Unbinder;

import com.ixtadex.inspect4all.prominus.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class DocumentItem_ViewBinding implements Unbinder {
  public DocumentItem_ViewBinding(final DocumentItem dm, View view) {
    View focusView;

    focusView = Utils.findRequiredView(view, R.id.document_item_created, "field 'date'");
    dm.date = Utils.castView(focusView, R.id.document_item_created, "field 'date'", TextView.class);

    focusView = Utils.findRequiredView(view, R.id.document_item_name, "field 'name'");
    dm.name = Utils.castView(focusView, R.id.document_item_name, "field 'name'", TextView.class);
    
    focusView = Utils.findRequiredView(view, R.id.document_item_form_name, "field 'formName'");
    dm.formName = Utils.castView(focusView, R.id.document_item_form_name, "field 'formName'", TextView.class);

    focusView = Utils.findRequiredView(view, R.id.document_item_download, "field 'download' and method 'downloadPdf'");
    dm.download = Utils.castView(focusView, R.id.document_item_download, "field 'download'", ImageView.class);
    focusView.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View v) {

        Context context = dm.getContext();

        boolean isConnected = false;
        boolean isWifi = false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        // With no active network both flags stay false, and the check below treats that as
        // offline.
        if (ni != null) {
          isConnected = ni.isConnectedOrConnecting();
          isWifi = ni.getType() == ConnectivityManager.TYPE_WIFI;
        }

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        boolean onlyWifi = sharedPref.getBoolean("preference_wifi_only", false);

        // A download is refused when offline, or when Wi-Fi only is on and the active network is
        // not Wi-Fi. For example, Wi-Fi only on while using mobile data gives isConnected true and
        // isWifi false, so the toast shows and no sync is requested.
        if(!isConnected || (onlyWifi && !isWifi)){
          Toast.makeText(dm.getContext(), R.string.error_no_connection, Toast.LENGTH_SHORT).show();
          return;
        }

        // dm.downloadProgress is bound further down in this constructor. That works because this
        // handler only runs on a click, after construction has finished.
        dm.download.setVisibility(View.GONE);
        dm.downloadProgress.setVisibility(View.VISIBLE);

        Context ctx = dm.getContext();
        AccountHelper account = new AccountHelper(ctx, null);
        String uuid = dm.getEntity().pdfId;

        Bundle args = new Bundle();
        args.putString("sync_uuid", uuid);
        args.putInt("sync_type",  11);
        args.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
        args.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
        // The sync runs for the account held in ThemeManager.INSTANCE. SYNC_EXTRAS_MANUAL and
        // SYNC_EXTRAS_EXPEDITED ask the framework to start it promptly, ignoring the user's
        // auto-sync setting.
        ContentResolver.requestSync(ThemeManager.INSTANCE.account, "com.ixtadex.inspect4all.prominus.provider", args);
      }

    });
    focusView = Utils.findRequiredView(view, R.id.document_item_download_progress, "field 'downloadProgress'");
    dm.downloadProgress = Utils.castView(focusView, R.id.document_item_download_progress, "field 'downloadProgress'", ProgressBar.class);
    focusView = Utils.findRequiredView(view, R.id.document_item_overflow, "field 'overflow' and method 'showPopupMenu'");
    ImageView overflow = Utils.castView(focusView, R.id.document_item_overflow, "field 'overflow'", ImageView.class);
    focusView.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View v) {
        DocumentItem ni = dm;
        // A new PopupMenu anchored to the tapped icon is built on each click, and its listener
        // receives the row itself.
        PopupMenu popup = new PopupMenu(ni.getContext(), v);
        popup.setOnMenuItemClickListener(new DocumentItemMenuListener(ni));
        popup.inflate(R.menu.document_item_popup_menu);
        popup.show();
      }

    });

    focusView = Utils.findRequiredView(view, R.id.document_item_form_container, "field 'formContainer'");
    dm.formContainer = Utils.castView(focusView, R.id.document_item_form_container, "field 'formContainer'", LinearLayout.class);

  }

  public void unbind() {
    return;
  }

}
