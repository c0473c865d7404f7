package com.ixtadex.inspect4all.common.api.v1.model.response.model;

import b.e.c.b0.b_2;

/**
 * Holds only the intro video id, read from the "introYoutubeId" key.
 */
public class UserSettingsModel {

    @b_2("introYoutubeId")
    private String youtubeId;

    public String getYoutubeId() {
        return youtubeId;
    }
}
