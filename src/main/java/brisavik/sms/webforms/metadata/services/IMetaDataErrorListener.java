package brisavik.sms.webforms.metadata.services;

/**
 * Told when an object's metadata could not be fetched.
 */
public interface IMetaDataErrorListener {
    void metaDataSyncError();
}
