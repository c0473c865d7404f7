/*
 * Refreshes the task list header after its data changes. It sets the month title, hands the
 * presenter's section headers to the adapter, and, when a forced reload is pending, scrolls once
 * to the presenter's today position.
 */
package app.task.callbacks;

import app.ui2.adapter.header.HeaderUpdater;
import app.ui.menu.callbacks.HeaderAdapter;
import app.text.StringUtils;

import com.ixtadex.inspect4all.installed.main.fragment.task.TaskFragment;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

public final class TaskHeaderUpdater implements HeaderUpdater {
    public final TaskFragment fragment;

    public TaskHeaderUpdater(TaskFragment fragment) { this.fragment = fragment; }

    @Override
    public final void updateHeader() {
        // The month name alone is shown while the displayed month is in the current year; for any
        // other year, the year is appended.
        fragment.month.setText(
                fragment.displayedMonth.year().get() == DateTime.now().year().get()
                        ? StringUtils.formatDateTime(DateTimeFormat.forPattern("MMMM"), fragment.displayedMonth)
                        : StringUtils.formatDateTime(DateTimeFormat.forPattern("MMMM YYYY"), fragment.displayedMonth));

        fragment.adapter.setHeaders(fragment.presenter.sections.toArray(new HeaderAdapter.SectionHeader[0]));

        // forceReload is cleared after the scroll, so later header updates keep the user's scroll
        // position.
        if (fragment.forceReload) {
            fragment.tasks.scrollToPosition(fragment.presenter.todayPosition);
            fragment.forceReload = false;
        }
    }
}
