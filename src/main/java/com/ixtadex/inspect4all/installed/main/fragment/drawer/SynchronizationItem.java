/*
 * A drawer entry that shows when data was last synchronized. It inflates and binds its views and
 * sets the detail progress range to 0 to 100. Outside the layout editor it reads lastUpdated from
 * the first stored setup row and renders it through updateStatus, which can be called again with a
 * newer time.
 */
package com.ixtadex.inspect4all.installed.main.fragment.drawer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.data.dao.SettingDao;
import app.cache.entity.SetupEntity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtadex.inspect4all.common.ui.view.I4AProgressBar;
import com.ixtadex.inspect4all.prominus.R;

import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.LocalDate;

public class SynchronizationItem extends RelativeLayout {

    @BindView(R.id.syncitem_title_text)
    public TextView title;

    @BindView(R.id.syncitem_action_text)
    public TextView action;

    @BindView(R.id.syncitem_progress)
    public I4AProgressBar progress;

    @BindView(R.id.syncitem_detail_progress)
    public ProgressBar detailProgress;

    public SynchronizationItem(Context context, AttributeSet attrs) {
        super(context, attrs);

        RelativeLayout root = (RelativeLayout)inflate(getContext(),
            R.layout.main_drawer_toolbar_drawer_synchronizeitem, this);
        ButterKnife.bind(this, root);

        // The range is set before the edit-mode return, so the layout preview gets it too.
        detailProgress.setMax(100);

        if (isInEditMode()) {
            return;
        }

        SetupEntity setup = (SetupEntity) new SettingDao(getContext()).queryFirst();
        // With no setup row at all, the item shows the same never-synced text as a row without a
        // timestamp.
        updateStatus(setup == null ? null : setup.lastUpdated);
    }

    /**
     * Writes either the never-synced text or a date followed by HH:mm into the action text view.
     */
    public final void updateStatus(DateTime lastUpdated) {
        if (lastUpdated == null) {
            action.setText(R.string.view_main_navigation_sync_status_never);
            return;
        }

        // Both patterns are fixed and the locale only affects localized symbols, so an update two
        // or more days ago shows as dd-MM-yyyy HH:mm.
        String time = lastUpdated.toString("HH:mm", Locale.getDefault());
        String date = lastUpdated.toString("dd-MM-yyyy", Locale.getDefault());

        // Days are counted between calendar dates, not 24-hour spans, so 23:50 yesterday seen at
        // 00:10 today gives 1 and reads yesterday; a future timestamp gives a negative count and
        // keeps the numeric date.
        int days = Days.daysBetween(lastUpdated.toLocalDate(), LocalDate.now()).getDays();
        if (days == 0) {
            date = getContext().getString(R.string.generic_label_today);
        } else if (days == 1) {
            date = getContext().getString(R.string.generic_label_yesterday);
        }

        action.setText(date + " " + time);
    }
}
