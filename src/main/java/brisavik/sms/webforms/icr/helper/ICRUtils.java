/*
 * Builds ids for records created offline from a fixed prefix and the current time in milliseconds;
 * any counter is appended with no separator, so time 1000 and counter 3 give "df_local__10003".
 */
package brisavik.sms.webforms.icr.helper;

public class ICRUtils {

    public static String getParentIDOffline() {
        return "local_" + System.currentTimeMillis();
    }

    public static String getDetermineFactsIdOffline(int nextDF) {
        return "df_local__" + System.currentTimeMillis() + nextDF;
    }

    public static String getRootCauseIdOffline(int nextRootCause) {
        return "rc_local__" + System.currentTimeMillis() + nextRootCause;
    }

    public static String getRecurrenceIdOffline(int i, String id) {
        return "re_local__" + id + "_" + System.currentTimeMillis() + i;
    }

    public static String getApprovalIdOffline() {
        return "apr_local__" + System.currentTimeMillis();
    }

}
