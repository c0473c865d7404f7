package com.ixtadex.inspect4all.common.api.v1.model.request;

import b.e.c.b0.b_2;

/**
 * Carries a single id and nothing else.
 */
public class IdRequest {
    @b_2("id")
    private final String id;

    public IdRequest(String id) {
        this.id = id;
    }
}
