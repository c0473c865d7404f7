/*
 * Adds a payload under the "response" key to the status fields of AbstractApiResult; being a
 * JsonElement, it may be an object, an array, a primitive or JSON null.
 */
package com.ixtadex.inspect4all.common.api.v1.model.response;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

public class ApiObjectResult extends AbstractApiResult {

    @SerializedName("response")
    private final JsonElement response;

    /**
     * The primitive flags are boxed when passed up, so results built here never hold a null login
     * or access value.
     */
    public ApiObjectResult(boolean login, boolean access, String error, String errorCode, JsonElement response) {
        super(login, access, error, errorCode);
        this.response = response;
    }

    public JsonElement getResponse() {
        return response;
    }

    @Override
    public String toString() {
        // Prints only the payload, not the inherited status fields.
        return new StringBuilder("ApiObjectResult{").append("response=")
                                             .append(response)
                                             .append('}')
                                             .toString();
    }
}
