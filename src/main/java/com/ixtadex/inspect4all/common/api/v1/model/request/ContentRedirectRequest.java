/*
 * Gson request body that names one content alias to redirect to; toString prints that alias for
 * logging.
 */
package com.ixtadex.inspect4all.common.api.v1.model.request;

import app.text.StringUtils;
import com.google.gson.annotations.SerializedName;

public class ContentRedirectRequest {
    @SerializedName("alias")
    private final ContentRedirectAlias alias;

    /**
     * Gson writes each constant by its name, for example "PrivacyPolicy", unless another name is
     * given.
     */
    public enum ContentRedirectAlias {
        Contact, Support, Pricing, EndUserAgreement, PrivacyPolicy, TemplateStore
    }

    public ContentRedirectRequest(ContentRedirectAlias alias) {
        this.alias = alias;
    }

    @Override
    public String toString() {
        return StringUtils.newBuilder("ContentRedirectRequest{alias=")
                .append(this.alias)
                .append('}')
                .toString();
    }
}
