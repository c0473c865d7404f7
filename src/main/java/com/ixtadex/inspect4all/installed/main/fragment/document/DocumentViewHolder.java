package com.ixtadex.inspect4all.installed.main.fragment.document;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.cache.entity.BaseEntity;
import app.cache.entity.DocumentEntity;
import app.account.AccountHelper;
import app.sync.SyncType;
import app.core.shared.common.ui.list.CaseNoteViewHolderBase;
import app.text.StringUtils;
import app.ui.theme.ThemeManager;
import app.storage.PdfStorage;
import app.document.download.DownloadStatusTask;
import app.ui.document.adapter.DocumentViewHolderListener;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixtadex.inspect4all.common.ui.view.I4AProgressBar;
import com.ixtadex.inspect4all.prominus.R;

import java.util.Locale;

/**
 * Row holder for a document entry. It shows the date, name, optional form name and a shared
 * marker, plus download state.
 */
public class DocumentViewHolder extends CaseNoteViewHolderBase {
    public static final int VIEW_TYPE = 0;

    @BindView
    public TextView date;
    @BindView
    public TextView name;
    @BindView
    public TextView shared;
    @BindView
    public TextView formName;
    @BindView
    public ImageView share;
    @BindView
    public ImageView download;
    @BindView
    public I4AProgressBar downloadProgress;
    @BindView
    public LinearLayout formContainer;

    public ShareListener shareListener;

    public DocumentViewHolder(ViewGroup parent) {
        super(StringUtils.inflateLayout(parent, R.layout.main_drawer_toolbar_document_item, parent, false));
        // Binding runs after super() has set itemView, because the fields are looked up inside it.
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void bind(BaseEntity entity) {
        // bind() expects a DocumentEntity. Any other entity type throws ClassCastException here.
        DocumentEntity document = (DocumentEntity) entity;

        // item is stored first because loadDocumentStatus() and the click handlers read it.
        this.item = document;

        this.date.setText(document.lastUpdated.toString("dd-MM-yyyy HH:mm:ss", Locale.getDefault()));
        this.name.setText(document.name);


        // A null or empty form name both hide the whole form row.
        if (document.formName == null || document.formName.isEmpty()) {
            formContainer.setVisibility(View.GONE);
        } else {
            formContainer.setVisibility(View.VISIBLE);
            formName.setText(document.formName);
        }

        // Any non-null shared value shows the marker, even an empty one.
        if (document.shared != null)
            shared.setVisibility(View.VISIBLE);
        else
            shared.setVisibility(View.GONE);

        loadDocumentStatus();
    }

    public void loadDocumentStatus() {
        // Progress is reset and hidden on every bind, so a reused holder shows no progress from
        // the previous document.
        downloadProgress.reset();
        downloadProgress.setVisibility(View.GONE);

        new DownloadStatusTask(new PdfStorage(context()), ((DocumentEntity) item).pdfId, new DocumentViewHolderListener(this))
                .execute();
    }

    @OnClick
    public void downloadPdf() {
        ConnectivityManager conn = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = conn.getActiveNetworkInfo();
        // Without an active network, networkInfo is null and this is false.
        boolean hasConnection = networkInfo != null && networkInfo.isConnectedOrConnecting();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context());
        // The wifi-only preference defaults to false. When it is set, only a TYPE_WIFI connection
        // counts.
        hasConnection = hasConnection && (!preferences.getBoolean("preference_wifi_only", false) || conn.getActiveNetworkInfo().getType() == ConnectivityManager.TYPE_WIFI);
        if (hasConnection) {
            download.setVisibility(View.GONE);

            downloadProgress.setVisibility(View.VISIBLE);
            downloadProgress.showLoading();

            new AccountHelper(context(), null);
            // Request an expedited sync of this document's PDF
            Bundle bundle = new Bundle();
            bundle.putString("sync_uuid", ((DocumentEntity) item).pdfId);
            // The sync type travels as an enum ordinal, so reordering SyncType changes the value
            // sent.
            bundle.putInt("sync_type", SyncType.SYNC_PDF.ordinal());
            // These keys equal ContentResolver.SYNC_EXTRAS_FORCE and SYNC_EXTRAS_EXPEDITED.
            bundle.putBoolean("force", true);
            bundle.putBoolean("expedited", true);
            // The authority string must match the app's provider authority, or the sync request
            // does not reach it.
            ContentResolver.requestSync(ThemeManager.INSTANCE.account, "com.ixtadex.inspect4all.prominus.provider", bundle);
        } else {
            // Shown both with no connection and with wifi-only set while not on wifi.
            Toast.makeText(context(), R.string.error_no_connection, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Has no methods. The binding casts any listener to DocumentFragment before calling
     * shareDocument.
     */
    public interface ShareListener {
    }
}
