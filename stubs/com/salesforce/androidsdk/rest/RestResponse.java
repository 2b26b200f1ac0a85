/*
 * Stand-in for the Salesforce Mobile SDK's com.salesforce.androidsdk.rest.RestResponse: the status
 * and body of an answer from the org, as made by the stand-in RestClient.
 */
package com.salesforce.androidsdk.rest;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An HTTP answer: success means a 2xx status.
 */
public class RestResponse {

    private final int statusCode;
    private final byte[] body;

    RestResponse(int statusCode, byte[] body) {
        this.statusCode = statusCode;
        this.body = body;
    }

    public boolean isSuccess() {
        return statusCode >= 200 && statusCode < 300;
    }

    /**
     * The body parsed as one JSON object (e.g. {"id":…,"success":true} after a create).
     */
    public JSONObject asJSONObject() throws JSONException, IOException {
        return new JSONObject(new String(body, StandardCharsets.UTF_8));
    }

    /**
     * The raw body, e.g. the bytes of an Attachment's Body.
     */
    public byte[] asBytes() throws IOException {
        return body;
    }

    @Override
    public String toString() {
        return statusCode + " " + new String(body, StandardCharsets.UTF_8);
    }
}
