package com.ixtadex.inspect4all.common.api.v1.model.request;

import b.e.c.b0.b_2;

/**
 * A primitive flag, so it always carries true or false.
 */
public class FormsRequest {
    @b_2("canEdit")
    private final boolean canEdit;

    public FormsRequest(boolean canEdit) {
        this.canEdit = canEdit;
    }

}
