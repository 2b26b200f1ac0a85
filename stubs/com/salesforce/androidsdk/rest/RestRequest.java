/*
 * Stand-in for the Salesforce Mobile SDK's com.salesforce.androidsdk.rest.RestRequest: one REST
 * request (method, path under /services/data, JSON body), answered by the stand-in RestClient.
 */
package com.salesforce.androidsdk.rest;

import java.util.Map;

import org.json.JSONObject;

/**
 * A request to the org's REST API. The factories build the sObject requests the app sends; other
 * requests (an Attachment's Body, a query) are made with the general constructor, e.g.
 * GET /services/data/v43.0/sobjects/Attachment/{id}/Body.
 */
public class RestRequest {

    /**
     * HTTP methods of the org's REST API.
     */
    public enum RestMethod {
        GET, POST, PATCH, DELETE
    }

    final RestMethod method;
    final String path;
    final JSONObject body;

    public RestRequest(RestMethod method, String path) {
        this(method, path, null);
    }

    private RestRequest(RestMethod method, String path, JSONObject body) {
        this.method = method;
        this.path = path;
        this.body = body;
    }

    /**
     * POST /services/data/{apiVersion}/sobjects/{objectType} with the fields as body.
     */
    public static RestRequest getRequestForCreate(String apiVersion, String objectType, Map<String, Object> fields) {
        return new RestRequest(RestMethod.POST, "/services/data/" + apiVersion + "/sobjects/" + objectType, new JSONObject(fields));
    }

    /**
     * PATCH /services/data/{apiVersion}/sobjects/{objectType}/{objectId} with the fields as body.
     */
    public static RestRequest getRequestForUpdate(String apiVersion, String objectType, String objectId, Map<String, Object> fields) {
        return new RestRequest(RestMethod.PATCH, "/services/data/" + apiVersion + "/sobjects/" + objectType + "/" + objectId, new JSONObject(fields));
    }

    /**
     * DELETE /services/data/{apiVersion}/sobjects/{objectType}/{objectId}.
     */
    public static RestRequest getRequestForDelete(String apiVersion, String objectType, String objectId) {
        return new RestRequest(RestMethod.DELETE, "/services/data/" + apiVersion + "/sobjects/" + objectType + "/" + objectId);
    }

    @Override
    public String toString() {
        return method + " " + path + (body == null ? "" : " " + body);
    }
}
