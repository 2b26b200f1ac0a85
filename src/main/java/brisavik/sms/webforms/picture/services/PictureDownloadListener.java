package brisavik.sms.webforms.picture.services;

import java.util.ArrayList;

import brisavik.sms.webforms.picture.models.PictureModel;

/**
 * Receives the progress and result of a signature image download run.
 */
public interface PictureDownloadListener {
    /**
     * Called once at the end with the pictures passed in, their paths set where saved.
     */
    void onSuccess(ArrayList<PictureModel> data);

    /**
     * Called after each picture with the count done so far and the total.
     */
    void onEveryPictureDownload(int successcounter, int counter);

    void onError();
}
