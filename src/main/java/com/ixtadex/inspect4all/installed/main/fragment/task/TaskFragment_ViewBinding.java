/*
 * Connects TaskFragment's view fields to its layout and wires the month arrows, the month label
 * and the add button. The constructor runs when ButterKnife.bind is called in onCreateView, so
 * every listener acts on that one fragment instance. Each navigation click first updates the
 * fragment's displayedMonth, may ask for a sync, and then sets presenter.query from buildTaskQuery
 * and reloads.
 */
package com.ixtadex.inspect4all.installed.main.fragment.task;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.sync.SyncDirection;
import app.ui2.adapter.BaseCursorAdapter2;

import butterknife.Unbinder;

import com.ixtadex.inspect4all.common.ui.themed.ThemedFloatingActionButton;
import com.ixtadex.inspect4all.installed.task.TaskEditorActivity;
import com.ixtadex.inspect4all.prominus.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public class TaskFragment_ViewBinding implements Unbinder {
    public TaskFragment_ViewBinding(TaskFragment target, View source) {
        // findRequiredView throws IllegalStateException quoting the given description if the
        // layout lacks the id; castView does the same for a view of the wrong type.
        View previousMonth = Utils.findRequiredView(source, R.id.task_month_previous,
                "field 'previous_month' and method 'onPreviousMonth'");
        // ButterKnife's DebouncingOnClickListener ignores a second click delivered right after the
        // first, so a quick double tap moves only one month.
        previousMonth.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                TaskFragment fragment = target;
                // months before the current one have to be synced first
                if ((fragment.displayedMonth = fragment.displayedMonth.minusMonths(1))
                        .isBefore(new DateTime(DateTimeZone.UTC).withDayOfMonth(1).withTimeAtStartOfDay())) {
                    fragment.requestSync(SyncDirection.PREVIOUS, fragment.displayedMonth);
                }
                // The query is rebuilt whether or not a sync was requested, so rows already stored
                // for the new month show at once.
                BaseCursorAdapter2 presenter = fragment.presenter;
                presenter.query = fragment.buildTaskQuery();
                presenter.reload();
            }
        });
        View month = Utils.findRequiredView(source, R.id.task_month, "field 'month' and method 'onMonthClicked'");
        target.month = Utils.castView(month, R.id.task_month, "field 'month'", TextView.class);
        month.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                TaskFragment fragment = target;
                // Tapping the label jumps back to the current UTC month without requesting any
                // sync.
                fragment.forceReload = true;
                fragment.displayedMonth = new DateTime(DateTimeZone.UTC).withDayOfMonth(1).withTimeAtStartOfDay();
                BaseCursorAdapter2 presenter = fragment.presenter;
                presenter.query = fragment.buildTaskQuery();
                presenter.reload();
            }
        });
        Utils.findRequiredView(source, R.id.task_month_next, "field 'next_month' and method 'onNextMonth'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                TaskFragment fragment = target;
                // months after the current one have to be synced first
                if ((fragment.displayedMonth = fragment.displayedMonth.plusMonths(1))
                        .isAfter(new DateTime(DateTimeZone.UTC).withDayOfMonth(1).withTimeAtStartOfDay())) {
                    fragment.requestSync(SyncDirection.NEXT, fragment.displayedMonth);
                }
                BaseCursorAdapter2 presenter = fragment.presenter;
                presenter.query = fragment.buildTaskQuery();
                presenter.reload();
            }
        });
        target.swipeRefresh = Utils.castView(Utils.findRequiredView(source, R.id.task_refresh, "field 'swipeRefresh'"), R.id.task_refresh,
                "field 'swipeRefresh'", SwipeRefreshLayout.class);
        target.tasks = Utils.castView(Utils.findRequiredView(source, R.id.task_list, "field 'tasks'"), R.id.task_list, "field 'tasks'",
                RecyclerView.class);
        View add = Utils.findRequiredView(source, R.id.task_add, "field 'fab' and method 'onAddClicked'");
        target.fab = Utils.castView(add, R.id.task_add, "field 'fab'", ThemedFloatingActionButton.class);
        add.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                Fragment fragment = target;
                Context context = fragment.getContext();
                // Opens TaskEditorActivity with no extras; the null second argument is the options
                // bundle.
                fragment.startActivity(new Intent(context, TaskEditorActivity.class), null);
            }
        });
    }

    @Override
    public void unbind() {
    }
}
