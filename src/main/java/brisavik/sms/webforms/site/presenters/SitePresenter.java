/*
 * Loads sites from the local soup on a worker thread and hands the outcome to the fragment.
 * getSiteList creates a Handler on the calling thread, then starts a worker that reads the soup
 * into the siteList field. The worker sends message 0 for a non-empty list or 1 otherwise, and the
 * handler then calls populateSiteList or displayMessage on the thread that created it.
 */
package brisavik.sms.webforms.site.presenters;

import android.os.Handler;
import android.os.Message;

import java.util.List;

import brisavik.sms.webforms.site.models.Site;
import brisavik.sms.webforms.site.services.SiteSoupManager;
import brisavik.sms.webforms.site.views.ISiteFragment;
import brisavik.sms.webforms.utils.HandlerDataPostWithMessageListener;

public class SitePresenter implements ISitePresenter {

    private final ISiteFragment siteFragment;
    private List<Site> siteList;


    public SitePresenter(ISiteFragment siteFragment) {
        this.siteFragment = siteFragment;
    }

    @Override
    public void getSiteList() {
        // The no-argument Handler binds to the calling thread's Looper, so getSiteList has to run
        // on a thread that has one, such as the UI thread.
        final DataPostHandler h = new DataPostHandler(new HandlerDataPostWithMessageListener() {

            @Override
            public void postHandlerMessage(Message msg) {
                if (msg.what == 0) {
                    siteFragment.populateSiteList(siteList);

                }

                if (msg.what == 1) {
                    siteFragment.displayMessage();
                }


            }
        });

        Thread t = new Thread() {
            public void run() {
                // siteList is assigned before the message is sent, so the handler reads this
                // worker's result; null (no soup) and an empty list both lead to message 1.
                siteList = SiteSoupManager.getSitesFromSoup();
                if ((siteList != null) && (siteList.isEmpty() == false)) {
                    h.sendEmptyMessage(0);
                } else {
                    h.sendEmptyMessage(1);
                }
            }
        };
        t.start();
    }

    /**
     * Being a static nested class, it holds no implicit reference to the presenter; it forwards
     * each message to the listener.
     */
    static class DataPostHandler extends Handler {
        private HandlerDataPostWithMessageListener handlerDataPostWithMessageListener;

        public DataPostHandler(HandlerDataPostWithMessageListener handlerDataPostWithMessageListener) {
            super();
            this.handlerDataPostWithMessageListener = handlerDataPostWithMessageListener;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            handlerDataPostWithMessageListener.postHandlerMessage(msg);
        }
    }



}
