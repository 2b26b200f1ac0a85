/*
 * Declares one callback that receives an android.os.Message to post.
 */
package brisavik.sms.webforms.utils;

import android.os.Message;

public interface HandlerDataPostWithMessageListener {
    void postHandlerMessage(Message message);
}
