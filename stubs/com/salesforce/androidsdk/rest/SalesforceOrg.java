/*
 * Stand-in for the company's Salesforce org (the server behind the Salesforce Mobile SDK's REST
 * client, sync manager and metadata manager). It lives in-process: records by sObject type, the
 * signed-in user and the describes are loaded from the JSON file whose path the system property
 * webforms.org names (README, "Stand-ins"); with the property unset the org starts empty.
 */
package com.salesforce.androidsdk.rest;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The org's data. File format (the same object goes to load):
 * <pre>
 * {"user": {"Id": …, "Name": …},
 *  "records": {"Account": [{"Id": …, "OwnerId": …, …}], …},
 *  "describe": {"WebformKPI__c": {"fields": [{"name": …, "picklistValues": [{"value": …}]}]}},
 *  "refuse": ["SomeType__c"]}
 * </pre>
 * Records are flat; lookups are Id fields, and SOQL follows X__r through X__c and Owner through
 * OwnerId. Types listed in refuse get a non-success answer to every request. Field and type names
 * are matched ignoring case, as in SOQL.
 */
public class SalesforceOrg {

    /**
     * System property holding the path of the org's data file.
     */
    public static final String SETTING = "webforms.org";

    private static SalesforceOrg instance;

    private final JSONObject user;
    private final JSONObject describe;
    private final Set<String> refused = new HashSet<>();
    private final Map<String, List<JSONObject>> records = new LinkedHashMap<>();
    /**
     * Every record by its Id, lower-cased.
     */
    private final Map<String, JSONObject> byId = new HashMap<>();
    /**
     * The type of every record, by its Id lower-cased.
     */
    private final Map<String, String> typeById = new HashMap<>();
    private long lastId;
    /**
     * The last auto number given to a record's Name, by type.
     */
    private final Map<String, Integer> autoNumbers = new HashMap<>();

    private SalesforceOrg(JSONObject data) throws JSONException {
        user = data.optJSONObject("user");
        describe = data.has("describe") ? data.getJSONObject("describe") : new JSONObject();
        JSONArray refuse = data.optJSONArray("refuse");
        for (int i = 0; refuse != null && i < refuse.length(); i++) {
            refused.add(refuse.getString(i).toLowerCase(Locale.ROOT));
        }
        JSONObject types = data.optJSONObject("records");
        if (types != null) {
            Iterator<String> it = types.keys();
            while (it.hasNext()) {
                String type = it.next();
                JSONArray list = types.getJSONArray(type);
                List<JSONObject> stored = new ArrayList<>();
                for (int i = 0; i < list.length(); i++) {
                    JSONObject record = list.getJSONObject(i);
                    stored.add(record);
                    byId.put(record.getString("Id").toLowerCase(Locale.ROOT), record);
                    typeById.put(record.getString("Id").toLowerCase(Locale.ROOT), type);
                }
                records.put(type, stored);
            }
        }
    }

    /**
     * The org, loaded on first use from the file named by the webforms.org property.
     */
    public static synchronized SalesforceOrg get() {
        if (instance == null) {
            String path = System.getProperty(SETTING);
            try {
                instance = new SalesforceOrg(path == null ? new JSONObject()
                        : new JSONObject(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8)));
            } catch (IOException | JSONException e) {
                throw new IllegalStateException("Cannot load the org from " + SETTING + "=" + path, e);
            }
        }
        return instance;
    }

    /**
     * Replaces the org with the given data (same format as the file); a copy is kept.
     */
    public static synchronized SalesforceOrg load(JSONObject data) throws JSONException {
        instance = new SalesforceOrg(new JSONObject(data.toString()));
        return instance;
    }

    /**
     * The signed-in user ({"Id": …, "Name": …}), or null when the data names none.
     */
    public JSONObject user() {
        return user;
    }

    /**
     * Runs a SOQL query; the records come back with the selected fields, parent fields nested
     * under their relationship name.
     *
     * @throws IOException when the query is malformed or touches a refused type
     */
    public synchronized JSONArray query(String soql) throws IOException {
        return Soql.parse(soql).run(this);
    }

    /**
     * The describe of an sObject type, as the data file gives it.
     *
     * @throws IOException when the type has no describe or is refused
     */
    public synchronized JSONObject describe(String objectType) throws IOException {
        checkAllowed(objectType);
        String type = typeKey(describe.keys(), objectType);
        if (!describe.has(type)) {
            throw new OrgError(404, "NOT_FOUND", "The requested resource does not exist");
        }
        try {
            return new JSONObject(describe.getJSONObject(type).toString());
        } catch (JSONException e) {
            throw new OrgError(500, "UNKNOWN_EXCEPTION", e.getMessage());
        }
    }

    /**
     * Stores a new record of the type and returns its new Id. A record given no Name gets an auto
     * number.
     */
    synchronized String create(String userId, String objectType, JSONObject fields) throws OrgError {
        checkAllowed(objectType);
        String type = typeKey(records.keySet().iterator(), objectType);
        List<JSONObject> list = records.get(type);
        if (list == null) {
            list = new ArrayList<>();
            records.put(type, list);
        }
        String prefix = list.isEmpty() ? describe.optJSONObject(type) == null ? "a00"
                : describe.optJSONObject(type).optString("keyPrefix", "a00") : list.get(0).optString("Id").substring(0, 3);
        String id;
        do {
            id = prefix + String.format(Locale.ROOT, "%012d", ++lastId) + "AAA";
        } while (byId.containsKey(id.toLowerCase(Locale.ROOT)));
        JSONObject record = new JSONObject();
        try {
            record.put("Id", id);
            record.put("OwnerId", userId);
            record.put("CreatedById", userId);
            record.put("CreatedDate", now());
            if (key(fields, "Name") == null) {
                // Name is an auto number: a running number per type, zero-padded.
                int number = autoNumbers.getOrDefault(type, list.size()) + 1;
                autoNumbers.put(type, number);
                record.put("Name", String.format(Locale.ROOT, "%06d", number));
            }
            typeById.put(id.toLowerCase(Locale.ROOT), type);
            write(record, userId, fields);
        } catch (JSONException e) {
            throw new OrgError(400, "JSON_PARSER_ERROR", e.getMessage());
        }
        list.add(record);
        byId.put(id.toLowerCase(Locale.ROOT), record);
        return id;
    }

    /**
     * Changes the given fields of a stored record.
     */
    synchronized void update(String userId, String objectType, String id, JSONObject fields) throws OrgError {
        try {
            write(find(objectType, id), userId, fields);
        } catch (JSONException e) {
            throw new OrgError(400, "JSON_PARSER_ERROR", e.getMessage());
        }
    }

    /**
     * Removes a stored record.
     */
    synchronized void delete(String objectType, String id) throws OrgError {
        JSONObject record = find(objectType, id);
        records.get(typeKey(records.keySet().iterator(), objectType)).remove(record);
        byId.remove(id.toLowerCase(Locale.ROOT));
        typeById.remove(id.toLowerCase(Locale.ROOT));
    }

    /**
     * The bytes of a base64 field of a stored record, e.g. an Attachment's Body.
     */
    synchronized byte[] blob(String objectType, String id, String field) throws OrgError {
        Object value = field(find(objectType, id), field);
        if (value == null) {
            throw new OrgError(404, "NOT_FOUND", "The requested resource does not exist");
        }
        try {
            return Base64.getMimeDecoder().decode(value.toString());
        } catch (IllegalArgumentException e) {
            throw new OrgError(400, "INVALID_FIELD", e.getMessage());
        }
    }

    /**
     * The stored records of a type (none for a type the org has no records of).
     */
    List<JSONObject> records(String objectType) throws OrgError {
        checkAllowed(objectType);
        List<JSONObject> list = records.get(typeKey(records.keySet().iterator(), objectType));
        return list == null ? new ArrayList<JSONObject>() : list;
    }

    /**
     * The stored record with this Id, of any type, or null.
     */
    JSONObject byId(Object id) {
        return id == null ? null : byId.get(id.toString().toLowerCase(Locale.ROOT));
    }

    /**
     * The spelling of a field of the record: the record's own key, else that of another record of
     * its type or of its describe, else the name as given.
     */
    String fieldName(JSONObject record, String field) {
        String key = key(record, field);
        if (key != null) {
            return key;
        }
        String type = typeById.get(record.optString("Id").toLowerCase(Locale.ROOT));
        for (JSONObject other : type == null ? new ArrayList<JSONObject>() : records.get(type)) {
            key = key(other, field);
            if (key != null) {
                return key;
            }
        }
        JSONArray fields = type == null || describe.optJSONObject(type) == null ? null
                : describe.optJSONObject(type).optJSONArray("fields");
        for (int i = 0; fields != null && i < fields.length(); i++) {
            String name = fields.optJSONObject(i).optString("name");
            if (name.equalsIgnoreCase(field)) {
                return name;
            }
        }
        return field;
    }

    /**
     * The record's key matching the field name ignoring case, or null.
     */
    static String key(JSONObject record, String field) {
        Iterator<String> it = record.keys();
        while (it.hasNext()) {
            String key = it.next();
            if (key.equalsIgnoreCase(field)) {
                return key;
            }
        }
        return null;
    }

    /**
     * The record's value of the field (name matched ignoring case); null when absent or null.
     */
    static Object field(JSONObject record, String field) {
        String key = key(record, field);
        Object value = key == null ? null : record.opt(key);
        return value == JSONObject.NULL ? null : value;
    }

    private JSONObject find(String objectType, String id) throws OrgError {
        checkAllowed(objectType);
        JSONObject record = byId(id);
        if (record == null || !records(objectType).contains(record)) {
            throw new OrgError(404, "NOT_FOUND", "The requested resource does not exist");
        }
        return record;
    }

    private void write(JSONObject record, String userId, JSONObject fields) throws JSONException {
        Iterator<String> it = fields.keys();
        while (it.hasNext()) {
            String name = it.next();
            if (!name.equalsIgnoreCase("Id")) {
                record.put(fieldName(record, name), fields.get(name));
            }
        }
        String now = now();
        record.put("LastModifiedById", userId);
        record.put("LastModifiedDate", now);
        record.put("SystemModstamp", now);
    }

    private void checkAllowed(String objectType) throws OrgError {
        if (refused.contains(objectType.toLowerCase(Locale.ROOT))) {
            throw new OrgError(403, "INSUFFICIENT_ACCESS_OR_READONLY", "The org refuses requests on " + objectType);
        }
    }

    /**
     * The stored spelling of a type name, or the name as given.
     */
    private static String typeKey(Iterator<String> types, String objectType) {
        while (types.hasNext()) {
            String type = types.next();
            if (type.equalsIgnoreCase(objectType)) {
                return type;
            }
        }
        return objectType;
    }

    private static String now() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    /**
     * A request the org answers with an error: HTTP status and Salesforce error code.
     */
    static class OrgError extends IOException {
        final int statusCode;
        final String errorCode;

        OrgError(int statusCode, String errorCode, String message) {
            super(message);
            this.statusCode = statusCode;
            this.errorCode = errorCode;
        }
    }
}
