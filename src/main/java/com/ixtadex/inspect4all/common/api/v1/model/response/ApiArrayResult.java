/*
 * Adds a JSON array payload under the "response" key to the status fields of AbstractApiResult.
 */
package com.ixtadex.inspect4all.common.api.v1.model.response;

import com.google.gson.JsonArray;
import com.google.gson.annotations.SerializedName;

public class ApiArrayResult extends AbstractApiResult {

    @SerializedName("response")
    private final JsonArray response;

    /**
     * The primitive flags are boxed when passed up, so results built through this constructor
     * never hold a null login or access value.
     */
    public ApiArrayResult(boolean login, boolean access, String error, String errorCode, JsonArray response) {
        super(login, access, error, errorCode);
        this.response = response;
    }

    public JsonArray getResponse() {
        return response;
    }

    @Override
    public String toString() {
        // Prints only the payload, not the inherited status fields.
        return new StringBuilder("ApiArrayResult{").append("response=")
                                            .append(response)
                                            .append('}')
                                            .toString();
    }
}
