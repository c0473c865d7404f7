/*
 * On a swipe to refresh, asks the task fragment to sync the displayed month in the CURRENT
 * direction; when requestSync returns false, the spinner is stopped at once, otherwise it is left
 * running.
 */
package app.task.callbacks;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.sync.SyncDirection;

import com.ixtadex.inspect4all.installed.main.fragment.task.TaskFragment;

public final class TaskListRefreshCallback implements SwipeRefreshLayout.OnRefreshListener {
    public final TaskFragment fragment;

    public TaskListRefreshCallback(TaskFragment fragment) { this.fragment = fragment; }

    @Override
    public final void onRefresh() {
        if (!fragment.requestSync(SyncDirection.CURRENT, fragment.displayedMonth))
            fragment.swipeRefresh.setRefreshing(false);
    }
}
