package brisavik.sms.webforms.pob.helper;

public class POBUtils {

    /**
     * here we prepare the POB id if the device is offline
     */
    public static String getPOBParentIDOffline() {
        // Two calls in the same millisecond return the same id.
        return "local_" + System.currentTimeMillis();
    }

    /**
     * here we prepare the POB Item id if the device is offline
     */
    public static String getPObItemIdOffline(int i) {
        // The index is joined to the time with no separator; e.g. time 1000 and i 3 give
        // "Item_local__10003", with two underscores.
        return "Item_local_" + "_" + System.currentTimeMillis() + i;
    }
}
