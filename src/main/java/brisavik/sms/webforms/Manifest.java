package brisavik.sms.webforms;

/**
 * Holds the custom push permission name, which starts with the app package.
 */
public final class Manifest {
    public static final class permission {
        /**
         * Permission to send user push notifications.
         */
        public static final String C2D_MESSAGE = "brisavik.sms.webforms.C2D_MESSAGE";
    }
}
