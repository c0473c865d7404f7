/*
 * Holds only a task's id and version, taken from the server's TaskMetaModel or from an existing
 * TaskEntry, and parcelled as base fields followed by the version. It has no content URI.
 * TaskEntry can be rebuilt from one, using the version as its lastUpdated time.
 */
package app.cache.entity;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.ixtadex.inspect4all.common.api.v2.model.response.model.TaskMetaModel;

public class TaskMetaEntry extends BaseEntity {

    public final long version;

    public TaskMetaEntry(TaskMetaModel model) {
        super(model.getId());
        version = model.getVersion();
    }

    @Override
    public Uri contentUri() {
        return null;
    }

    /**
     * Equal only when the other object is a TaskMetaEntry with the same version and the base
     * equality also holds.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof TaskMetaEntry
                && ((TaskMetaEntry) o).version == version
                && super.equals(o);
    }

    public static final Parcelable.Creator<TaskMetaEntry> CREATOR = new Parcelable.Creator() {

        @Override
        public TaskMetaEntry createFromParcel(Parcel source) {
            return new TaskMetaEntry(source);
        }

        @Override
        public TaskMetaEntry[] newArray(int size) {
            return new TaskMetaEntry[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(version);
    }

    public TaskMetaEntry(Parcel source) {
        super(source);
        version = source.readLong();
    }

    public TaskMetaEntry(TaskEntry task) {
        super(task.uniqueId);
        version = task.version;
    }
}
