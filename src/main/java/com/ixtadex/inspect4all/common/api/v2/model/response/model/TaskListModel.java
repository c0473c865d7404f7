/*
 * Wraps the tasks array and converts it into TaskMetaEntry cache entries. When the key is absent,
 * getCount gives 0 and getTaskMetaAsEntity gives an empty EntityList.
 */
package com.ixtadex.inspect4all.common.api.v2.model.response.model;

import app.cache.entity.TaskMetaEntry;
import app.cache.function.EntityList;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TaskListModel {

    @SerializedName("tasks")
    public List<TaskMetaModel> tasks;

    public int getCount() {
        return tasks == null ? 0 : tasks.size();
    }

    /**
     * Returning an empty EntityList on null spares callers a null check, which GroupListModel does
     * not.
     */
    public EntityList<TaskMetaEntry> getTaskMetaAsEntity() {
        if (tasks == null) {
            return new EntityList<>();
        }
        return new EntityList<>(tasks, TaskMetaEntry::new);
    }
}
