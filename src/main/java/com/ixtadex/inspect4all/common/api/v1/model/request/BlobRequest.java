/*
 * Gson request body that asks for a blob by id, with resize mode, size, upscale flag and output
 * type.
 */
package com.ixtadex.inspect4all.common.api.v1.model.request;

import app.sync.jobs.ImageSyncTask;
import com.google.gson.annotations.SerializedName;

public class BlobRequest {
    @SerializedName("id")
    private final String id;
    @SerializedName("mode")
    private final String mode;
    @SerializedName("size")
    private final String size;
    @SerializedName("upscale")
    private final Boolean upscale;
    @SerializedName("output")
    private final String output;

    public BlobRequest(String id, ImageSyncTask.ResizeMode mode, String size, Boolean upscale, String outputType) {
        this.id = id;
        // The mode is sent as its toString() text, and a null mode stays null.
        this.mode = mode == null ? null : mode.toString();
        this.size = size;
        this.upscale = upscale;
        this.output = outputType;
    }
}
