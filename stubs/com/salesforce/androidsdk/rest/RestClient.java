/*
 * Stand-in for the Salesforce Mobile SDK's com.salesforce.androidsdk.rest.RestClient: the client
 * that sends REST requests to the company's Salesforce org. Here the org is in-process
 * (SalesforceOrg, loaded from the file named by the system property webforms.org) and each request
 * is answered from it.
 */
package com.salesforce.androidsdk.rest;

import com.salesforce.androidsdk.accounts.UserAccount;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends requests on behalf of one signed-in user. Paths understood, under
 * /services/data/vNN.N/: POST sobjects/{type} (create), PATCH and DELETE sobjects/{type}/{id},
 * GET sobjects/{type}/{id}/{field} (the base64 field's bytes, e.g. an Attachment's Body) and
 * GET query?q={soql}. Anything the org refuses or does not know gets a non-success response.
 */
public class RestClient {

    private static final Pattern PATH = Pattern.compile("/services/data/v[0-9.]+/(sobjects/([^/?]+)(?:/([^/?]+))?(?:/([^/?]+))?|query/?\\?q=(.*))");

    /**
     * Answers sendAsync; daemon threads so a waiting request never keeps the process alive.
     */
    private static final ExecutorService WORKER = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "RestClient");
            thread.setDaemon(true);
            return thread;
        }
    });

    private final UserAccount account;

    public RestClient(UserAccount account) {
        this.account = account;
    }

    /**
     * Answers the request on the caller's thread.
     */
    public RestResponse sendSync(RestRequest request) throws IOException {
        Matcher m = PATH.matcher(request.path);
        if (!m.matches()) {
            return error(404, "NOT_FOUND", "The requested resource does not exist");
        }
        SalesforceOrg org = SalesforceOrg.get();
        try {
            if (m.group(5) != null) {
                if (request.method != RestRequest.RestMethod.GET) {
                    return error(405, "METHOD_NOT_ALLOWED", "HTTP Method '" + request.method + "' not allowed");
                }
                JSONArray records = org.query(URLDecoder.decode(m.group(5), StandardCharsets.UTF_8.name()));
                JSONObject result = new JSONObject();
                result.put("totalSize", records.length());
                result.put("done", true);
                result.put("records", records);
                return json(200, result.toString());
            }
            String type = m.group(2);
            String id = m.group(3);
            String field = m.group(4);
            switch (request.method) {
                case POST:
                    if (id == null) {
                        String newId = org.create(account.getUserId(), type, request.body == null ? new JSONObject() : request.body);
                        JSONObject created = new JSONObject();
                        created.put("id", newId);
                        created.put("success", true);
                        created.put("errors", new JSONArray());
                        return json(201, created.toString());
                    }
                    break;
                case PATCH:
                    if (id != null && field == null) {
                        org.update(account.getUserId(), type, id, request.body == null ? new JSONObject() : request.body);
                        return new RestResponse(204, new byte[0]);
                    }
                    break;
                case DELETE:
                    if (id != null && field == null) {
                        org.delete(type, id);
                        return new RestResponse(204, new byte[0]);
                    }
                    break;
                case GET:
                    if (id != null && field != null) {
                        return new RestResponse(200, org.blob(type, id, field));
                    }
                    break;
            }
            return error(405, "METHOD_NOT_ALLOWED", "HTTP Method '" + request.method + "' not allowed");
        } catch (SalesforceOrg.OrgError e) {
            return error(e.statusCode, e.errorCode, e.getMessage());
        } catch (UnsupportedEncodingException | JSONException e) {
            return error(400, "JSON_PARSER_ERROR", String.valueOf(e.getMessage()));
        }
    }

    /**
     * Answers the request on a worker thread: onSuccess with the response, whatever its status
     * (check isSuccess), or onError when it could not be sent.
     */
    public void sendAsync(final RestRequest request, final AsyncRequestCallback callback) {
        WORKER.execute(new Runnable() {
            @Override
            public void run() {
                RestResponse response;
                try {
                    response = sendSync(request);
                } catch (Exception e) {
                    callback.onError(e);
                    return;
                }
                callback.onSuccess(request, response);
            }
        });
    }

    private static RestResponse json(int statusCode, String body) {
        return new RestResponse(statusCode, body.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * An error answer as the org gives it: a list of {message, errorCode}.
     */
    private static RestResponse error(int statusCode, String errorCode, String message) {
        JSONArray errors = new JSONArray();
        try {
            errors.put(new JSONObject().put("message", message).put("errorCode", errorCode));
        } catch (JSONException e) {
            // Cannot happen: both values are strings.
        }
        return json(statusCode, errors.toString());
    }

    /**
     * Result of sendAsync.
     */
    public interface AsyncRequestCallback {

        void onSuccess(RestRequest request, RestResponse response);

        void onError(Exception exception);
    }
}
