/*
 * Represents a task with its schedule window, links to a document, form and draft import,
 * reminders and a sync state. It is built with local defaults, from the server's TaskModel, from a
 * TaskMetaEntry, from a cursor row or from a Parcel, and written out as ContentValues for
 * TasksTable, as a TaskModel, or into a Parcel. Dates are kept as epoch milliseconds; in rows and
 * Parcels a 0 reads back as a null finished date or reminder. The sync state is stored as its enum
 * ordinal. The version serves as the change marker: isUpdatedSince compares versions, and the
 * TaskModel and TaskMetaEntry constructors set lastUpdated from it.
 */
package app.cache.entity;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.data.schema.TasksTable;

import com.ixtadex.inspect4all.common.api.v2.model.response.model.TaskModel;

import org.joda.time.DateTime;
import org.joda.time.Period;

public class TaskEntry extends BaseEntity {

    public enum TaskState {
        OPEN, DUE, FINISHED, OVERDUE;
    }

    /**
     * Persisted by ordinal in the table and the Parcel, so reordering or inserting constants
     * changes how stored rows are read.
     */
    public enum SyncState {
        /** created locally */
        NEW,

        CHANGED,

        /** built from the server's task model */
        SYNCHRONIZED;
    }

    public String name;

    public String description;

    /* 'opened' and 'closed' may lie before and after startDate */
    public DateTime startDate;
    public DateTime openedDate;
    public DateTime closedDate;
    public DateTime finishedDate;

    public boolean companyTask;

    public String documentId;

    public String formId;

    public String draftImportId;

    /**
     * Final, so a changed version needs a new entry; a locally created task takes its start time
     * in millis as its version.
     */
    public final long version;

    public SyncState syncState;

    public DateTime reminderAfter;

    public DateTime reminderBefore;

    public TaskEntry() {
        super();

        // default start is the next hour, with zero minutes and seconds
        startDate = DateTime.now().withMinuteOfHour(0).withSecondOfMinute(0).plusHours(1);
        openedDate = startDate.minusHours(1);
        closedDate = startDate.plusHours(4);

        version = startDate.getMillis();

        syncState = SyncState.NEW;

        reminderAfter = null;
        reminderBefore = null;
    }

    /**
     * Reads after the base columns in the same order toContentValues puts its values.
     */
    public TaskEntry(Cursor cursor) {
        super(cursor);
        name = cursor.getString(counter());
        description = cursor.getString(counter());
        startDate = new DateTime(cursor.getLong(counter()));
        openedDate = new DateTime(cursor.getLong(counter()));
        closedDate = new DateTime(cursor.getLong(counter()));
        // A stored 0 means no finished date, matching how the write paths encode a null.
        Long l = cursor.getLong(counter());
        finishedDate = (l != 0) ? new DateTime(l) : null;
        companyTask = cursor.getInt(counter()) != 0;
        version = cursor.getLong(counter());
        documentId = cursor.getString(counter());
        formId = cursor.getString(counter());
        draftImportId = cursor.getString(counter());
        // Index into SyncState.values(); a value outside 0 to 2 throws
        // ArrayIndexOutOfBoundsException.
        int itemState = cursor.getInt(counter());
        syncState = SyncState.values()[itemState];
        l = cursor.getLong(counter());
        reminderAfter = (l != 0) ? new DateTime(l) : null;
        l = cursor.getLong(counter());
        reminderBefore = (l != 0) ? new DateTime(l) : null;
    }


    /**
     * Besides the base id, sets only version and lastUpdated; name, dates and syncState stay null
     * and companyTask stays false.
     */
    public TaskEntry(TaskMetaEntry taskMeta) {
        super(taskMeta.uniqueId);
        version = taskMeta.version;
        lastUpdated = new DateTime(version);
    }

    public TaskEntry(TaskModel model) {
        super(model.getId());
        name = model.getName();
        description = model.getDescription();
        startDate = model.getDate();
        openedDate = model.getOpened();
        closedDate = model.getClosed();
        finishedDate = model.getFinished();
        companyTask = model.isOrganizationTask();
        version = model.getVersion();
        documentId = model.getDocumentId();
        formId = model.getFormId();
        draftImportId = model.getDraftImport();
        syncState = SyncState.SYNCHRONIZED;

        reminderAfter = model.getReminderAfter();
        reminderBefore = model.getReminderBefore();

        // The version is read as epoch milliseconds for the base timestamp.
        lastUpdated = new DateTime(version);
    }

    @Override
    public Uri contentUri() {
        return TasksTable.CONTENT_URI;
    }

    @Override
    public boolean isUpdatedSince(BaseEntity item) {
        return !(item instanceof TaskEntry) || version != ((TaskEntry) item).version;
    }

    @Override
    public ContentValues toContentValues() {
        ContentValues cv = super.toContentValues();
        cv.put("name", name);
        cv.put("description", description);
        cv.put("date", startDate.getMillis());
        cv.put("opened", openedDate.getMillis());
        cv.put("closed", closedDate.getMillis());
        // A null finished date adds no "finished" entry at all, while null reminders are written
        // as 0.
        if (finishedDate != null) {
            cv.put("finished", finishedDate.getMillis());
        }
        cv.put("companyTask", companyTask);
        cv.put("version", version);
        cv.put("documentId", documentId);
        cv.put("formId", formId);
        cv.put("draftImportId", draftImportId);
        cv.put("status", syncState.ordinal());
        cv.put("reminderAfter", (reminderAfter != null) ? reminderAfter.getMillis() : 0);
        cv.put("reminderBefore", (reminderBefore != null) ? reminderBefore.getMillis() : 0);
        return cv;
    }

    /**
     * True only strictly between openedDate and closedDate relative to now, and both dates must be
     * non-null.
     */
    public boolean isActive2() {
        return openedDate.isBeforeNow() && (closedDate.isAfterNow());
    }

    public boolean hasDocumentId() {
        return !TextUtils.isEmpty(documentId);
    }

    public boolean hasFormId() {
        return !TextUtils.isEmpty(formId);
    }

    /**
     * Keeps the window's shape: with start 10:00, opened 09:00 and closed 14:00, moving to 12:00
     * gives opened 11:00 and closed 16:00. The offsets are field-based Periods taken before
     * startDate changes.
     */
    public void moveStartDate(DateTime newStartDate) {
        Period openedOffset = new Period(this.openedDate, this.startDate);
        Period closedOffset = new Period(this.startDate, this.closedDate);
        this.startDate = newStartDate;
        this.openedDate = startDate.minus(openedOffset);
        this.closedDate = startDate.plus(closedOffset);
    }

    public TaskModel toTaskModel() {
        TaskModel model = new TaskModel();
        model.setId(this.uniqueId);
        // The version sent is lastUpdated's millis, not the version field, so changing lastUpdated
        // changes what the model carries.
        model.setVersion(this.lastUpdated.getMillis());
        model.setName(this.name);
        model.setDescription(this.description);
        model.setDate(this.startDate);
        model.setOpened(this.openedDate);
        model.setClosed(this.closedDate);
        // With a null finished date, setFinished is not called at all.
        if (finishedDate != null) {
            model.setFinished(this.finishedDate);
        }
        model.setOrganizationTask(this.companyTask);
        model.setDocumentId(this.documentId);
        model.setFormId(this.formId);
        model.setDraftImport(this.draftImportId);
        model.setReminderAfter(this.reminderAfter);
        model.setReminderBefore(this.reminderBefore);
        return model;
    }

    public static final Parcelable.Creator<TaskEntry> CREATOR = new Parcelable.Creator() {

        @Override
        public TaskEntry createFromParcel(Parcel source) {
            return new TaskEntry(source);
        }

        @Override
        public TaskEntry[] newArray(int size) {
            return new TaskEntry[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeLong(startDate.getMillis());
        dest.writeLong(openedDate.getMillis());
        dest.writeLong(closedDate.getMillis());
        dest.writeLong((finishedDate != null) ? finishedDate.getMillis() : 0);
        dest.writeInt(companyTask ? 1 : 0);
        dest.writeLong(version);
        dest.writeString(documentId);
        dest.writeString(formId);
        dest.writeString(draftImportId);
        dest.writeInt(syncState.ordinal());
        dest.writeLong((reminderAfter != null) ? reminderAfter.getMillis() : 0);
        dest.writeLong((reminderBefore != null) ? reminderBefore.getMillis() : 0);
    }

    public TaskEntry(Parcel source) {
        super(source);
        name = source.readString();
        description = source.readString();
        startDate = new DateTime(source.readLong());
        openedDate = new DateTime(source.readLong());
        closedDate = new DateTime(source.readLong());
        Long l = source.readLong();
        finishedDate = (l != 0) ? new DateTime(l) : null;
        companyTask = source.readInt() != 0;
        version = source.readLong();
        documentId = source.readString();
        formId = source.readString();
        draftImportId = source.readString();
        int itemState = source.readInt();
        syncState = SyncState.values()[itemState];
        l = source.readLong();
        reminderAfter = (l != 0) ? new DateTime(l) : null;
        l = source.readLong();
        reminderBefore = (l != 0) ? new DateTime(l) : null;
    }
}
