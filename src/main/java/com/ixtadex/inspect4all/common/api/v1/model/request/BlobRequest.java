package com.ixtadex.inspect4all.common.api.v1.model.request;

import app.sync.jobs.ImageSyncTask;
import b.e.c.b0.b_2;

/**
 * The annotation value is the key sent to the server; renaming a field does not change it.
 */
public class BlobRequest {
    @b_2("id")
    private final String id;
    @b_2("mode")
    private final String mode;
    @b_2("size")
    private final String size;
    @b_2("upscale")
    private final Boolean upscale;
    @b_2("output")
    private final String output;

    public BlobRequest(String id, ImageSyncTask.ResizeMode mode, String size, Boolean upscale, String outputType) {
        this.id = id;
        // A null mode stays null; otherwise the enum is sent as its toString() text.
        this.mode = mode == null ? null : mode.toString();
        this.size = size;
        this.upscale = upscale;
        this.output = outputType;
    }
}
