package brisavik.sms.webforms.utils;

/**
 * Interface to post handlers
 */

public interface HandlerDataPostListener {
    /**
     * Called with no payload; the implementer decides what to post.
     */
    void postHandlerMessage();
}
