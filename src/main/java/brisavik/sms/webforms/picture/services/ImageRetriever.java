package brisavik.sms.webforms.picture.services;

import com.salesforce.androidsdk.rest.RestClient;
import com.salesforce.androidsdk.rest.RestRequest;
import com.salesforce.androidsdk.rest.RestResponse;

import java.io.IOException;
import java.util.ArrayList;

import brisavik.sms.webforms.picture.models.PictureModel;
import brisavik.sms.webforms.utils.Constants;
import brisavik.sms.webforms.utils.Util;

import timber.log.Timber;

/**
 * Downloads the signature images named by the approval and POB records and saves them in the
 * BrisavikWebForms pictures folder.
 */
public class ImageRetriever {

    private ArrayList<PictureModel> pictures;

    public ImageRetriever(ArrayList<PictureModel> pictures) {
        this.pictures = pictures;
    }

    /**
     * Each picture's id is an Attachment id: its Body is saved as "id.jpg" and that path set on
     * the picture. Requests are blocking and run one after the other on the calling thread, so it
     * must not be the UI thread. onSuccess gets the same list, also when it is empty; the first
     * failed download calls onError and stops.
     */
    public void retrieveImageFromServer(RestClient client, PictureDownloadListener listener) {
        try {
            for (int i = 0; i < pictures.size(); i++) {
                PictureModel picture = pictures.get(i);
                RestResponse response = client.sendSync(new RestRequest(RestRequest.RestMethod.GET,
                        "/services/data/" + Constants.API_VERSION + "/sobjects/Attachment/" + picture.getId() + "/Body"));
                if (!response.isSuccess()) {
                    Timber.e("Image download failed: %s", response);
                    listener.onError();
                    return;
                }
                picture.setPath(Util.writeFile(response.asBytes(), picture.getId()));
                listener.onEveryPictureDownload(i + 1, pictures.size());
            }
        } catch (IOException e) {
            Timber.e(e, "Image download failed");
            listener.onError();
            return;
        }
        listener.onSuccess(pictures);
    }
}
