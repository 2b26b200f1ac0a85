/*
 * Stand-in for the Salesforce Mobile SDK class com.salesforce.androidsdk.smartsync.util.Constants:
 * the field names of the local-change flags, LastModifiedDate and the org's timestamp format.
 */
package com.salesforce.androidsdk.smartsync.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class Constants {

    /**
     * Format of the org's date-time fields, e.g. 2026-12-01T10:00:00.000+0000. A SimpleDateFormat.
     */
    public static final DateFormat TIMESTAMP_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US);

    public static final String LOCALLY_CREATED = "__locally_created__";
    public static final String LOCALLY_UPDATED = "__locally_updated__";
    public static final String LOCALLY_DELETED = "__locally_deleted__";
    public static final String LOCAL = "__local__";
    public static final String LAST_MODIFIED_DATE = "LastModifiedDate";
}
