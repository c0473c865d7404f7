package com.ixtadex.inspect4all.common.api.v1.model.request;

/**
 * Carries nothing; serialized as an empty JSON object for calls that need no parameters.
 */
public class EmptyRequest {
}
