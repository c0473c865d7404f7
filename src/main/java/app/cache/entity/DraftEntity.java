/*
 * Caches one draft: its name, cover picture, form version, JSON content, sharing data, task id,
 * and a DraftStatus. Together with the deleted and locked flags, the status decides whether the
 * draft counts as syncable, active or live. Drafts are created from an API DraftModel
 * (SYNCHRONIZED), a FormEntity (NEW) or a DocumentEntity (NEEDS_CLONING), by copying another
 * DraftEntity, or by reading a row of DraftTable or a Parcel. The status is stored as its enum
 * ordinal in both rows and parcels, so the order of the DraftStatus constants is part of the
 * stored format.
 */
package app.cache.entity;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import app.data.schema.DraftTable;

import com.ixtadex.inspect4all.common.api.v1.model.response.model.DraftModel;

import org.joda.time.DateTime;

public class DraftEntity extends BaseEntity {
    /**
     * These defaults stay in place for every field the FormEntity and DocumentEntity constructors
     * leave unset: creation time is now, JSON is "{}" and the draft is unlocked.
     */
    public DateTime dateCreated = DateTime.now();
    public String name = null;
    public boolean useCustomName = false;
    public String outputPictureUuid = null;
    public boolean customCover = false;
    public String activeFormVersionUuid = null;
    public String json = "{}";
    public DraftStatus status = DraftStatus.SYNCHRONIZED;
    public boolean locked = false;
    public String shared = null;
    public String taskId = null;
    public String share = null;
    public String shareMessage = null;

    @Override
    public Uri contentUri() {
        return DraftTable.CONTENT_URI;
    }

    /**
     * Only a synchronized, unlocked draft is syncable; for example, a NEW draft or a locked
     * SYNCHRONIZED one returns false.
     */
    @Override
    public boolean isSyncable() {
        return status == DraftStatus.SYNCHRONIZED && !locked;
    }

    /**
     * Read-only exactly when json is null; a warning is logged every time this is checked for such
     * a draft.
     */
    @Override
    public boolean isReadOnly() {
        boolean jsonNull = json == null;

        if (jsonNull) {
            Log.w("DraftEntity", "Draft " + uniqueId + " has NULL json!");
        }

        return jsonNull;
    }

    /**
     * Precedence groups this as (((not deleted and SYNCHRONIZED) or json null) and not locked) or
     * NEEDS_CONTENT. So a NEEDS_CONTENT draft is active even when deleted or locked, and a draft
     * with null json is active whenever it is unlocked, whatever its status.
     */
    @Override
    public boolean isActive() {
        return ((!deleted && status == DraftStatus.SYNCHRONIZED) || json == null) && !locked || status == DraftStatus.NEEDS_CONTENT;
    }

    /**
     * Live covers NEW, CHANGED, NEEDS_UPLOAD and FINAL on a draft that is not deleted;
     * SYNCHRONIZED, NEEDS_CLONING and NEEDS_CONTENT are never live.
     */
    @Override
    public boolean isLive() {
        return !deleted && (status == DraftStatus.NEW || status == DraftStatus.CHANGED
                || status == DraftStatus.NEEDS_UPLOAD || status == DraftStatus.FINAL);
    }

    public DraftEntity(DraftModel model) {
        // lastUpdated comes from the model's updated value and dateCreated from its created value.
        super(model.getId(), new DateTime(model.getUpdated()));

        dateCreated = new DateTime(model.getCreated());
        name = model.getName();
        useCustomName = model.useCustomName();

        // outputPictureUuid keeps its null default when the model has no output picture.
        if (model.getOutputPicture() != null) {
            outputPictureUuid = model.getOutputPicture().getBlobId();
        }

        activeFormVersionUuid = model.getFormVersionId();
        json = model.getJsonString();
        status = DraftStatus.SYNCHRONIZED;
        shared = model.getShared();
        taskId = model.getTaskId();
    }

    @Override
    public ContentValues toContentValues() {
        ContentValues values = super.toContentValues();

        values.put("date_created", dateCreated.toString());
        values.put("name", name);
        // Booleans go in as Boolean values, while the Cursor constructor reads these columns with
        // getInt and treats any non-zero value as true.
        values.put("custom_name", useCustomName);
        values.put("output_picture_uuid", outputPictureUuid);
        values.put("custom_picture", customCover);
        values.put("active_form_version_uuid", activeFormVersionUuid);
        values.put("json", json);
        // Stored as the ordinal; for example, NEEDS_UPLOAD becomes 2. Inserting a constant
        // anywhere but the end of DraftStatus would change what existing stored numbers mean.
        values.put("status", status.ordinal());
        values.put("locked", locked);
        values.put("shared", shared);
        values.put("taskid", taskId);
        values.put("share", share);
        values.put("share_message", shareMessage);

        return values;
    }

    /**
     * True when there is no JSON or when the JSON text begins with this draft's uniqueId; it is a
     * plain string prefix test.
     */
    public boolean hasJsonForId() {
        return json == null || json.startsWith(uniqueId);
    }

    /**
     * Includes the full JSON text, so the result can be long; shared, share and shareMessage are
     * left out.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("DraftEntity{");
        sb.append("dateCreated=").append(dateCreated);
        sb.append(", name='").append(name).append('\'');
        sb.append(", useCustomName=").append(useCustomName);
        sb.append(", coverImageUuid='").append(outputPictureUuid).append('\'');
        sb.append(", customCover=").append(customCover);
        sb.append(", activeFormVersionUuid='").append(activeFormVersionUuid).append('\'');
        sb.append(", json='").append(json).append('\'');
        sb.append(", status=").append(status);
        sb.append(", isLocked=").append(locked);
        sb.append(", taskId=").append(taskId);
        sb.append('}');
        return sb.toString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);

        // The Parcel constructor reads these back in exactly this order, with booleans and the
        // status ordinal as ints.
        parcel.writeString(dateCreated.toString());
        parcel.writeString(name);
        parcel.writeInt(useCustomName ? 1 : 0);
        parcel.writeString(outputPictureUuid);
        parcel.writeInt(customCover ? 1 : 0);
        parcel.writeString(activeFormVersionUuid);
        parcel.writeString(json);
        parcel.writeInt(status.ordinal());
        parcel.writeInt(locked ? 1 : 0);
        parcel.writeString(shared);
        parcel.writeString(taskId);
        parcel.writeString(share);
        parcel.writeString(shareMessage);

    }

    /**
     * Starts a new local draft from a form. It copies the name, cover picture and active form
     * version and marks the draft NEW; base fields come from the implicit no-argument BaseEntity
     * constructor.
     */
    public DraftEntity(FormEntity originatingForm) // vytvoreni z FormEntity
    {
        name = originatingForm.name;
        outputPictureUuid = originatingForm.outputPictureId;
        activeFormVersionUuid = originatingForm.activeFormVersion;
        status = DraftStatus.NEW;
    }

    /**
     * Uses the document's formId as the active form version and marks the draft NEEDS_CLONING,
     * leaving json at its "{}" default.
     */
    public DraftEntity(DocumentEntity originatingDocument) // vytvoreni z DocumentEntity
    {
        name = originatingDocument.name;
        activeFormVersionUuid = originatingDocument.formId;
        status = DraftStatus.NEEDS_CLONING;
    }

    public DraftEntity(Cursor cursor) {
        super(cursor);

        dateCreated = new DateTime(cursor.getString(nextCounter()));
        name = cursor.getString(nextCounter());
        useCustomName = cursor.getInt(nextCounter()) != 0;
        outputPictureUuid = cursor.getString(nextCounter());
        customCover = cursor.getInt(nextCounter()) != 0;
        activeFormVersionUuid = cursor.getString(nextCounter());
        json = cursor.getString(nextCounter());

        // values()[index] throws ArrayIndexOutOfBoundsException for any stored number outside 0 to
        // 6, the range of the seven constants.
        int statusIndex = cursor.getInt(nextCounter());
        status = DraftStatus.values()[statusIndex];

        locked = cursor.getInt(nextCounter()) != 0;
        shared = cursor.getString(nextCounter());
        taskId = cursor.getString(nextCounter());
        share = cursor.getString(nextCounter());
        shareMessage = cursor.getString(nextCounter());
    }

    public DraftEntity(Parcel in) {
        super(in);

        dateCreated = DateTime.parse(in.readString());
        name = in.readString();
        useCustomName = in.readInt() != 0;
        outputPictureUuid = in.readString();
        customCover = in.readInt() != 0;
        activeFormVersionUuid = in.readString();
        json = in.readString();
        int statusIndex = in.readInt();
        status = DraftStatus.values()[statusIndex];
        locked = in.readInt() != 0;
        shared = in.readString();
        taskId = in.readString();
        share = in.readString();
        shareMessage = in.readString();

        // A picture id of "0" read from a parcel is turned into null.
        outputPictureUuid = "0".equals(outputPictureUuid) ? null : outputPictureUuid;
    }

    public static final Parcelable.Creator<DraftEntity> CREATOR = new Parcelable.Creator<DraftEntity>() {
        @Override
        public DraftEntity createFromParcel(Parcel source) {
            return new DraftEntity(source);
        }

        @Override
        public DraftEntity[] newArray(int size) {
            return new DraftEntity[size];
        }
    };

    /**
     * Keeps the same uniqueId and lastUpdated and copies each field by reference.
     */
    public DraftEntity(DraftEntity ent) {
        super(ent.uniqueId, ent.lastUpdated);

        this.dateCreated = ent.dateCreated;
        this.name = ent.name;
        this.useCustomName = ent.useCustomName;
        this.outputPictureUuid = ent.outputPictureUuid;
        this.customCover = ent.customCover;
        this.activeFormVersionUuid = ent.activeFormVersionUuid;
        this.json = ent.json;
        this.status = ent.status;
        this.locked = ent.locked;
        this.shared = ent.shared;
        this.taskId = ent.taskId;
        this.share = ent.share;
        this.shareMessage = ent.shareMessage;
    }

    /**
     * Constant order matters because ordinals are persisted; new statuses belong at the end.
     */
    public enum DraftStatus {
        SYNCHRONIZED,
        NEW,
        NEEDS_UPLOAD,
        CHANGED,
        FINAL,
        NEEDS_CLONING,
        NEEDS_CONTENT,
    }
}
