package com.ixtadex.inspect4all.common.api.v2.model.response.model;

import b.e.c.b0.b_2;

/**
 * One member id and version. A missing version reads as 0.
 */
public class GroupMemberMetaModel {

    @b_2("id")
    public String id;

    @b_2("version")
    public long version;

    public String getId() {
        return id;
    }

    public long getVersion() {
        return version;
    }
}
