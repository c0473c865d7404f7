/*
 * Displays one notification and opens the PDF of its document. onCreate reads the record from the
 * arguments, and onCreateView binds the views and wires the document button to openDocument.
 * onViewCreated fills the views, or finishes the activity when no record came. openDocument either
 * opens a PDF already stored on the device or requests a PDF sync and waits on a content observer.
 * downloadObserver is the state shared by openDocument, that observer and stopWaiting, which
 * onDestroyView calls so that no observer outlives the view.
 */
package com.ixtadex.inspect4all.installed.main.fragment.notification;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import app.cache.entity.DocumentEntity;
import app.cache.entity.FormEntity;
import app.data.dao.ItemLoader;
import app.data.schema.DocumentTable;
import app.helpers.AppHelper;
import app.inspect.core.common.ui.fragment.base.BaseFragment;
import app.model.NamedRecord;
import app.storage.PdfStorage;
import app.sync.SyncType;
import app.text.StringUtils;
import app.ui.theme.ThemeManager;

import com.ixtadex.inspect4all.common.ui.themed.ThemedButton;

import com.ixtadex.inspect4all.prominus.R;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

/**
 * Shows the notification passed under "notification" (a NamedRecord, as the notification list
 * sends it): its type color, name, date, description and the form of its document. The document
 * button opens the document's PDF, downloading it first when it is not on the device yet.
 */
public class NotificationDetailFragment extends BaseFragment {

    public NamedRecord notification;

    public View type;
    public TextView name;
    public TextView date;
    public TextView description;
    public TextView organization;
    public ViewGroup formGroup;
    public ImageView formIcon;
    public TextView formName;
    public ThemedButton document;
    /** Opens the PDF once a requested download has stored it. */
    public ContentObserver downloadObserver;

    @Override
    public String getTitle() {
        return getContext().getString(R.string.view_main_notification_title);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Null when there are no arguments or no such key; onViewCreated then finishes the
        // activity.
        this.notification = args != null ? args.<NamedRecord>getParcelable("notification") : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.notification_detail_fragment, container, false);
        type = view.findViewById(R.id.notification_detail_type);
        name = view.findViewById(R.id.notification_detail_name);
        date = view.findViewById(R.id.notification_detail_date);
        description = view.findViewById(R.id.notification_detail_description);
        organization = view.findViewById(R.id.notification_detail_organization);
        formGroup = view.findViewById(R.id.notification_detail_form_group);
        formIcon = view.findViewById(R.id.notification_detail_form_icon);
        formName = view.findViewById(R.id.notification_detail_form_name);
        document = view.findViewById(R.id.notification_detail_document);
        document.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDocument();
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Without a notification there is nothing to show.
        if (notification == null) {
            getActivity().finish();
            return;
        }
        // Uses the same per-type color as the list rows, so a notification looks the same on both
        // screens.
        type.setBackgroundColor(NotificationViewHolder.typeColor(ThemeManager.INSTANCE.getColors(getContext()), notification));
        name.setText(notification.name);
        date.setText(StringUtils.formatDateTime(DateTimeFormat.mediumDateTime(), notification.date));
        description.setText(notification.description);
        // Hidden for a null or empty description so that no blank line remains.
        description.setVisibility(TextUtils.isEmpty(notification.description) ? View.GONE : View.VISIBLE);
        organization.setVisibility(notification.organizationNotification ? View.VISIBLE : View.GONE);
        // The form group appears only when the record carries a form name; its icon comes from the
        // record's formIcon.
        if (notification.hasFormName()) {
            formIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), FormEntity.FormIcons.getIconRes(notification.formIcon)));
            formName.setText(notification.formName);
            formGroup.setVisibility(View.VISIBLE);
        } else {
            formGroup.setVisibility(View.GONE);
        }
        document.applyTheme(getContext());
    }

    /**
     * Opens the notification's document, or says that it has none.
     */
    public final void openDocument() {
        // A null documentId counts as having no document, and so does an id the loader cannot
        // find; both cases show the same toast.
        final DocumentEntity entity = notification.documentId == null ? null
                : (DocumentEntity) new ItemLoader(getContext()).findById(notification.documentId);
        if (entity == null) {
            Toast.makeText(getContext(), R.string.view_main_notification_error_document_none, Toast.LENGTH_SHORT).show();
            return;
        }
        final PdfStorage storage = new PdfStorage(getContext());
        // When the PDF is already stored, the access time is written back through the loader with
        // no callback before the viewer opens, and no download or observer is involved.
        if (storage.exists2(entity.pdfId)) {
            entity.lastAccessed = DateTime.now();
            new ItemLoader(getContext()).applyUpdate(entity, null);
            AppHelper.openPdf(getContext(), entity.pdfId);
            return;
        }
        // As the documents list does: without a usable connection nothing is downloaded.
        ConnectivityManager conn = (ConnectivityManager) getContext().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = conn.getActiveNetworkInfo();
        // Online means an active network that is connected or connecting, and when the wifi-only
        // preference is set that network must also be Wi-Fi. For example, a connected mobile
        // network with the preference on counts as offline.
        boolean online = network != null && network.isConnectedOrConnecting()
                && (!PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("preference_wifi_only", false)
                || network.getType() == ConnectivityManager.TYPE_WIFI);
        if (!online) {
            Toast.makeText(getContext(), R.string.error_no_connection, Toast.LENGTH_SHORT).show();
            return;
        }
        // Drops any observer left from an earlier tap first, so repeated taps keep at most one
        // observer registered.
        stopWaiting();
        downloadObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange) {
                // Fires on any change under the document table, descendants included, so it checks
                // that this PDF now exists. getContext is null once the fragment is detached, and
                // such a change is then ignored.
                if (storage.exists2(entity.pdfId) && getContext() != null) {
                    stopWaiting();
                    AppHelper.openPdf(getContext(), entity.pdfId);
                }
            }
        };
        // The observer is registered before the sync is requested, so a change that lands right
        // after the request is not missed.
        getContext().getContentResolver().registerContentObserver(DocumentTable.CONTENT_URI, true, downloadObserver);
        Bundle bundle = new Bundle();
        bundle.putString("sync_uuid", entity.pdfId);
        // The sync type is sent as its ordinal, so its meaning depends on SyncType's declaration
        // order.
        bundle.putInt("sync_type", SyncType.SYNC_PDF.ordinal());
        // 'force' and 'expedited' are the platform's manual and expedited sync extras, so the
        // request bypasses the auto-sync setting and backoff and is scheduled ahead of other
        // syncs.
        bundle.putBoolean("force", true);
        bundle.putBoolean("expedited", true);
        ContentResolver.requestSync(ThemeManager.INSTANCE.account, "com.ixtadex.inspect4all.prominus.provider", bundle);
    }

    /**
     * Unregisters and clears the pending observer, and does nothing when none is registered; it
     * needs the fragment's context, which onDestroyView still has.
     */
    public final void stopWaiting() {
        if (downloadObserver != null) {
            getContext().getContentResolver().unregisterContentObserver(downloadObserver);
            downloadObserver = null;
        }
    }

    @Override
    public void onDestroyView() {
        stopWaiting();
        super.onDestroyView();
    }
}
