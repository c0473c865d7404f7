/*
 * Represents a case in the local cache and converts it between a server CaseModel, a database row
 * through Cursor and ContentValues, and a Parcel, then back to a CaseModel. The no-argument
 * constructor creates a NEW case with a fresh id, OPEN status and MEDIUM priority. The server and
 * meta-data constructors mark the case SYNCHRONIZED. The version number decides isUpdatedSince
 * and, for server and meta data, also sets lastUpdated. Cursor reads continue the base column
 * counter, so the query must list columns in the same order as the reads here.
 */
package app.cache.entity;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;

import com.ixtadex.inspect4all.common.api.v2.model.response.model.CaseModel;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

import app.data.schema.CasesTable;
import app.model.enums.Priority;
import app.model.enums.Status2;

// model object that represents case data
public class CaseEntity extends BaseEntity {

    /**
     * Its ordinal is what gets stored and parcelled, so reordering the constants changes how saved
     * rows and parcels read back.
     */
    public enum ChangeState {
        NEW,
        CHANGED,
        SYNCHRONIZED
    }

    /**
     * Final, so it is fixed by whichever constructor runs, and it is the only value isUpdatedSince
     * compares.
     */
    public final long version;
    public String groupId;
    public String assigneeId;
    public String reporterId;
    public String name;
    public String description;
    public DateTime created;
    public Long number;
    public DateTime closed;
    public DateTime deadline;
    public boolean organizationCase;
    public Status2 status;
    public Priority priority;
    public ChangeState changeState;
    public String originDocumentId;
    public String userId;
    public boolean hasDocumentSnippet;

    public CaseEntity() {
        super();
        // Rounds to the next full hour but keeps the milliseconds of the second: 14:37:22.500
        // becomes 14:00:22.500, then 14:00:00.500, then 15:00:00.500.
        this.version = DateTime.now().withMinuteOfHour(0).withSecondOfMinute(0).plusHours(1).getMillis();
        this.changeState = ChangeState.NEW;
        this.status = Status2.OPEN;
        this.priority = Priority.MEDIUM;
    }

    @Override
    public boolean isUpdatedSince(BaseEntity entity) {
        if (!(entity instanceof CaseEntity))
            return true;
        // Any argument that is not a case counts as updated; for cases only the version matters
        // and lastUpdated is ignored.
        return version != ((CaseEntity) entity).version;
    }

    @Override
    public Uri contentUri() {
        return CasesTable.CONTENT_URI;
    }

    @Override
    public boolean isLive() {
        // NEW and CHANGED count as live and SYNCHRONIZED does not; a null state throws at the
        // switch itself before reaching default.
        switch (changeState) {
            case NEW:
            case CHANGED:
                return true;
            case SYNCHRONIZED:
                return false;
            default:
                throw new RuntimeException("unknown change state : " + changeState.toString());
        }
    }

    @Override
    public ContentValues toContentValues() {
        ContentValues contentValues = super.toContentValues();
        contentValues.put("version", version);
        contentValues.put("group_id", groupId);
        contentValues.put("assignee_id", assigneeId);
        contentValues.put("reporter_id", reporterId);
        contentValues.put("name", name);
        contentValues.put("description", description);
        // A null date is stored as 0, and the cursor constructor turns 0 back into null.
        contentValues.put("created", created == null ? 0 : created.getMillis());
        contentValues.put("number", number);
        contentValues.put("closed", closed == null ? 0 : closed.getMillis());
        contentValues.put("deadline", deadline == null ? 0 : deadline.getMillis());
        contentValues.put("is_organisation_case", organizationCase ? 1 : 0);
        // Status is stored by label and read back with Status2.fromLabel, while priority and
        // change state are stored by ordinal and read back by index into values().
        contentValues.put("status", status.label);
        contentValues.put("priority", priority.ordinal());
        contentValues.put("changes_state", changeState.ordinal());
        contentValues.put("origin_document_id", originDocumentId);
        contentValues.put("user_id", userId);
        contentValues.put("has_document_snippet", hasDocumentSnippet ? 1 : 0);
        return contentValues;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base fields come first; the Parcel constructor reads the rest in this exact order,
        // so any new field needs the same position in both.
        super.writeToParcel(dest, flags);
        dest.writeLong(version);
        dest.writeString(groupId);
        dest.writeString(assigneeId);
        dest.writeString(reporterId);
        dest.writeString(name);
        dest.writeString(description);
        // writeValue keeps a null number distinct from 0, and readValue in the Parcel constructor
        // returns it as a Long or null.
        dest.writeValue(number);
        dest.writeByte(organizationCase ? (byte) 1 : (byte) 0);
        dest.writeLong(created == null ? 0 : created.getMillis());
        dest.writeLong(closed == null ? 0 : closed.getMillis());
        dest.writeLong(deadline == null ? 0 : deadline.getMillis());
        // In a Parcel the status travels by ordinal, unlike the database, which stores its label.
        dest.writeInt(status.ordinal());
        dest.writeInt(priority.ordinal());
        dest.writeInt(changeState.ordinal());
        dest.writeString(originDocumentId);
        dest.writeString(userId);
        dest.writeInt(hasDocumentSnippet ? 1 : 0);

    }

    // deserialize from case model
    public CaseEntity(CaseModel caseModel) {
        super(caseModel.getId());
        this.version = caseModel.getVersion();
        this.groupId = caseModel.getGroupId();
        this.assigneeId = caseModel.getAssigneeId();
        this.reporterId = caseModel.getReporterId();
        this.name = caseModel.getName();
        this.description = caseModel.getDescription();
        this.created = caseModel.getCreated();
        this.number = caseModel.getNumber();
        this.closed = caseModel.getClosed();
        this.deadline = caseModel.getDeadline();
        this.organizationCase = caseModel.getOrganizationCase();
        this.status = Status2.fromLabel(caseModel.getStatus());
        final String priority = caseModel.getPriority();
        // Matching ignores case, e.g. "High" gives HIGH; any other text throws
        // IllegalArgumentException.
        switch (priority.toLowerCase()) {
            case "low":
                this.priority = Priority.LOW;
                break;
            case "medium":
                this.priority = Priority.MEDIUM;
                break;
            case "high":
                this.priority = Priority.HIGH;
                break;
            case "critical":
                this.priority = Priority.CRITICAL;
                break;
            default:
                throw new IllegalArgumentException(priority + " is unknown");
        }
        this.changeState = ChangeState.SYNCHRONIZED;
        this.originDocumentId = caseModel.getOriginDocumentId();
        this.userId = caseModel.getUserId();
        this.hasDocumentSnippet = caseModel.getHasDocumentSnippet();
        // The server version, read as epoch milliseconds, becomes the last-updated time.
        this.lastUpdated = new DateTime(version);
    }

    // deserialize
    public CaseEntity(Cursor cursor) {
        super(cursor);
        // super(cursor) has already used columns 0 to 3, so the version is column 4.
        version = cursor.getLong(nextCounter());
        groupId = cursor.getString(nextCounter());
        assigneeId = cursor.getString(nextCounter());
        reporterId = cursor.getString(nextCounter());
        name = cursor.getString(nextCounter());
        description = cursor.getString(nextCounter());
        Long createdTime = cursor.getLong(nextCounter());
        // 0 means no date, matching how toContentValues stores null.
        created = createdTime == 0 ? null : new DateTime(createdTime);
        number = cursor.getLong(nextCounter());
        Long closedTime = cursor.getLong(nextCounter());
        closed = closedTime == 0 ? null : new DateTime(closedTime);
        Long deadlineTime = cursor.getLong(nextCounter());
        deadline = deadlineTime == 0 ? null : new DateTime(deadlineTime);
        organizationCase = cursor.getInt(nextCounter()) != 0;
        status = Status2.fromLabel(cursor.getString(nextCounter()));
        int priorityId = cursor.getInt(nextCounter());
        // The stored ordinal indexes the enum constants, so it must lie within their range.
        priority = Priority.values()[priorityId];
        int changeStateId = cursor.getInt(nextCounter());
        changeState = ChangeState.values()[changeStateId];
        originDocumentId = cursor.getString(nextCounter());
        userId = cursor.getString(nextCounter());
        hasDocumentSnippet = cursor.getInt(nextCounter()) != 0;
    }

    // create from case meta data
    public CaseEntity(CaseMetaEntity caseMeta) {
        // Only the id and version come from the meta data; the other fields stay null apart from
        // the default status and priority.
        super(caseMeta.uniqueId);
        this.version = caseMeta.version;
        this.changeState = ChangeState.SYNCHRONIZED;
        this.lastUpdated = new DateTime(version);
        this.priority = Priority.MEDIUM;
        this.status = Status2.OPEN;
    }

    // recreate
    public CaseEntity(Parcel in) {
        // Reads the case fields after the base fields, in the order writeToParcel wrote them.
        super(in);
        version = in.readLong();
        groupId = in.readString();
        assigneeId = in.readString();
        reporterId = in.readString();
        name = in.readString();
        description = in.readString();
        number = (Long) in.readValue(Long.class.getClassLoader());
        organizationCase = in.readByte() != 0;
        Long createdTime = in.readLong();
        created = createdTime == 0 ? null : new DateTime(createdTime);
        Long closedTime = in.readLong();
        closed = closedTime == 0 ? null : new DateTime(closedTime);
        Long deadlineTime = in.readLong();
        deadline = deadlineTime == 0 ? null : new DateTime(deadlineTime);
        int statusId = in.readInt();
        status = Status2.values()[statusId];
        int priorityId = in.readInt();
        priority = Priority.values()[priorityId];
        int changeStateId = in.readInt();
        changeState = ChangeState.values()[changeStateId];
        originDocumentId = in.readString();
        userId = in.readString();
        hasDocumentSnippet = in.readByte() != 0;
    }

    public boolean isClosed() {
        return status == Status2.CLOSED;
    }

    public CaseModel toCaseModel() {
        CaseModel caseModel = new CaseModel();
        caseModel.setId(uniqueId);
        caseModel.setVersion(version);
        caseModel.setGroupId(groupId);
        caseModel.setAssigneeId(assigneeId);
        caseModel.setReporterId(reporterId);
        caseModel.setName(name);
        caseModel.setDescription(description);
        // Dates go out as UTC ISO-8601 strings; a null date stays null.
        caseModel.setCreated(created == null ? null : created.withZone(DateTimeZone.UTC).toString());
        caseModel.setClosed(closed == null ? null : closed.withZone(DateTimeZone.UTC).toString());
        caseModel.setDeadline(deadline == null ? null : deadline.withZone(DateTimeZone.UTC).toString());
        caseModel.setOrganizationCase(organizationCase);
        caseModel.setStatus(status.label);
        caseModel.setPriority(priority.label);
        caseModel.setOriginDocumentId(originDocumentId);
        caseModel.setUserId(userId);
        caseModel.setHasDocumentSnippet(hasDocumentSnippet);
        return caseModel;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android rebuilds a case from a Parcel through this creator, which calls the Parcel
     * constructor.
     */
    public static final Creator<CaseEntity> CREATOR = new Creator<CaseEntity>() {
        @Override
        public CaseEntity createFromParcel(Parcel in) {
            return new CaseEntity(in);
        }

        @Override
        public CaseEntity[] newArray(int size) {
            return new CaseEntity[size];
        }
    };

}
