/*
 * Carries the user settings response; only the introYoutubeId key is read into youtubeId, and Gson
 * skips any other keys.
 */
package com.ixtadex.inspect4all.common.api.v1.model.response.model;

import com.google.gson.annotations.SerializedName;

public class UserSettingsModel {

    @SerializedName("introYoutubeId")
    private String youtubeId;

    public String getYoutubeId() {
        return youtubeId;
    }
}
