/*
 * Handles the popup menu of one task row. Delete passes the row's record to
 * RecordQueryDao.applyMarkedUpdate and reloads the list on success, and edit opens
 * TaskEditorActivity for the record. Both cases read the record and host from the view holder at
 * click time, so they act on whatever the holder is bound to then, and both cast the holder's
 * listener to TaskFragment.
 */
package app.task.callbacks;

import android.content.Intent;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;

import app.data.dao.RecordQueryDao;
import app.model.LabeledRecord;

import com.ixtadex.inspect4all.installed.main.fragment.task.TaskFragment;
import com.ixtadex.inspect4all.installed.main.fragment.task.TaskViewHolder;
import com.ixtadex.inspect4all.installed.task.TaskEditorActivity;
import com.ixtadex.inspect4all.prominus.R;

import androidx.appcompat.widget.PopupMenu;

public final class TaskItemMenuListener implements PopupMenu.OnMenuItemClickListener {
    public final TaskViewHolder viewHolder;

    public TaskItemMenuListener(TaskViewHolder viewHolder) { this.viewHolder = viewHolder; }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        TaskViewHolder vh = viewHolder;
        switch (item.getItemId()) {
            case R.id.task_item_delete: {
                LabeledRecord task = (LabeledRecord) vh.item;
                TaskFragment fragment = (TaskFragment) vh.listener;
                // TaskListSaveCallback rebuilds the fragment's query and reloads the list only on
                // success; on failure nothing is shown.
                new RecordQueryDao(fragment.getContext()).applyMarkedUpdate(task, new TaskListSaveCallback(fragment));
                return true;
            }
            case R.id.task_item_edit: {
                LabeledRecord task = (LabeledRecord) vh.item;
                Fragment fragment = (TaskFragment) vh.listener;
                Intent intent = new Intent(fragment.getContext(), TaskEditorActivity.class);
                // The whole record goes under the "task_uuid" key, which needs LabeledRecord to be
                // Parcelable or Serializable; with no record, the editor starts without that
                // extra.
                if (task != null)
                    intent.putExtra("task_uuid", task);
                fragment.getContext().startActivity(intent);
                return true;
            }
        }
        // Any other item id is reported as not handled.
        return false;
    }
}
