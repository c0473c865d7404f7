/*
 * Builds the save payload for a DraftEntity. It copies the draft's metadata and loads the JSON
 * from storage when the draft refers to a stored file. When the draft has a custom cover, it
 * embeds that image as Base64. Optional share fields are passed in by the caller.
 */
package com.ixtadex.inspect4all.common.api.v1.model.request;

import android.content.Context;
import android.util.Base64;

import app.cache.entity.DraftEntity;
import app.storage.ImageStorage;
import app.storage.JsonStorage;
import com.google.gson.annotations.SerializedName;

public class SaveDraftRequest {
    @SerializedName("id")
    private final String id;
    @SerializedName("name")
    private final String name;
    @SerializedName("customName")
    private final boolean customName;
    @SerializedName("updated")
    private final String updated;
    @SerializedName("created")
    private final String created;
    @SerializedName("finalized")
    private final boolean finalized;
    @SerializedName("jsonString")
    private final String jsonString;
    @SerializedName("formVersionId")
    private final String formVersionId;
    @SerializedName("taskId")
    private final String taskId;
    @SerializedName("outputPictureId")
    private final String outputPictureId;
    /**
     * Never assigned by either constructor, so it is always null in the serialised body.
     */
    @SerializedName("outputPictureRemoved")
    private Boolean outputPictureRemoved;
    /**
     * Stays null unless the draft has both an output picture id and a custom cover.
     */
    @SerializedName("outputPictureBase64")
    private String outputPictureBase64;
    @SerializedName("share")
    private String share;
    @SerializedName("shareMessage")
    private String shareMessage;

    public SaveDraftRequest(final Context context, final DraftEntity draft) {
        // Saving without sharing: share and shareMessage are both null.
        this(context, draft, null, null);
    }

    public SaveDraftRequest(final Context context, final DraftEntity draft, String share, String shareMessage) {
        this.id = draft.uniqueId;
        this.name = draft.name;
        this.customName = draft.useCustomName;
        // lastUpdated and dateCreated must be non-null, because toString() is called on them.
        this.updated = draft.lastUpdated.toString();
        this.created = draft.dateCreated.toString();
        // True only for FINAL status; any other status is sent as false.
        this.finalized = draft.status == DraftEntity.DraftStatus.FINAL;
        this.share = share;
        this.shareMessage = shareMessage;

        // When hasJsonForId() is true, draft.json is the name of a stored file whose text is read;
        // otherwise draft.json already holds the JSON text.
        if (draft.hasJsonForId()) {
            context.getContentResolver();
            final JsonStorage jsonStorage = new JsonStorage(context);
            this.jsonString = jsonStorage.readTextNamed(draft.json);
        } else {
            this.jsonString = draft.json;
        }
        this.formVersionId = draft.activeFormVersionUuid;
        this.taskId = draft.taskId;
        this.outputPictureId = draft.outputPictureUuid;
        // Both conditions are needed: a picture id without customCover sends only the id, with no
        // image bytes.
        if (this.outputPictureId != null && draft.customCover) {
            final ImageStorage imageStorage = new ImageStorage(context);
            final byte[] imageBytes = imageStorage.readBytes(imageStorage.getFile(this.outputPictureId));
            // NO_WRAP produces a single Base64 line with no line breaks inside the JSON string.
            this.outputPictureBase64 = Base64.encodeToString(imageBytes, Base64.NO_WRAP);
        }
    }
}
