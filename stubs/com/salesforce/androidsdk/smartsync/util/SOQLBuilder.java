/*
 * Stand-in for the Salesforce Mobile SDK's com.salesforce.androidsdk.smartsync.util.SOQLBuilder:
 * builds the text of a SOQL query.
 */
package com.salesforce.androidsdk.smartsync.util;

/**
 * Builds "select f1, f2 from Type where filter".
 */
public class SOQLBuilder {

    private final String fields;
    private String from;
    private String where;

    private SOQLBuilder(String fields) {
        this.fields = fields;
    }

    public static SOQLBuilder getInstanceWithFields(String... fields) {
        return new SOQLBuilder(String.join(", ", fields));
    }

    public SOQLBuilder from(String objectType) {
        from = objectType;
        return this;
    }

    public SOQLBuilder where(String filter) {
        where = filter;
        return this;
    }

    public String build() {
        return "select " + fields + " from " + from + (where == null ? "" : " where " + where);
    }
}
