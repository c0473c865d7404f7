/*
 * After a task in the list is saved, rebuilds the fragment's task query and reloads the presenter
 * with it; a failed save changes nothing and shows no message.
 */
package app.task.callbacks;

import com.ixtadex.inspect4all.installed.main.fragment.task.TaskFragment;

import app.cache.task.ResultListener;
import app.ui2.adapter.BaseCursorAdapter2;

public final class TaskListSaveCallback implements ResultListener {
    public final TaskFragment fragment;

    public TaskListSaveCallback(TaskFragment fragment) { this.fragment = fragment; }

    @Override
    public final void onResult(boolean success) {
        if (success) {
            BaseCursorAdapter2 presenter = fragment.presenter;
            // The query is rebuilt before reload so that the reload uses the fragment's current
            // query.
            presenter.query = fragment.buildTaskQuery();
            presenter.reload();
        }
    }
}
