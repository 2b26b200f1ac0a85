/*
 * Stand-in for the Salesforce Mobile SDK class com.salesforce.androidsdk.smartsync.model.SalesforceObject:
 * the base of the app's record models, holding the record's JSON and its id, type and name.
 */
package com.salesforce.androidsdk.smartsync.model;

import android.text.TextUtils;

import java.io.IOException;
import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses set objectId (and objectType, name) from rawData. Two objects are equal when their
 * type and id are. Serialized with rawData written as JSON text.
 */
public class SalesforceObject implements Serializable {

    private static final long serialVersionUID = 1L;

    protected String objectType;
    protected String objectId;
    protected String name;
    protected transient JSONObject rawData;

    public SalesforceObject(JSONObject rawData) {
        this.rawData = rawData;
    }

    public String getObjectId() {
        return objectId;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object)
            return true;
        if (!(object instanceof SalesforceObject))
            return false;
        SalesforceObject other = (SalesforceObject) object;
        return TextUtils.equals(objectType, other.objectType) && TextUtils.equals(objectId, other.objectId);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{objectType, objectId});
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        out.writeObject(rawData == null ? null : rawData.toString());
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        String json = (String) in.readObject();
        try {
            rawData = json == null ? null : new JSONObject(json);
        } catch (JSONException e) {
            throw new InvalidObjectException(e.getMessage());
        }
    }
}
