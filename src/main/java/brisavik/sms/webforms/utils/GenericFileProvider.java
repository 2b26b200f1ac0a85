/*
 * Subclasses the support FileProvider unchanged, giving the app its own provider class.
 */
package brisavik.sms.webforms.utils;

import android.support.v4.content.FileProvider;

public class GenericFileProvider extends FileProvider {
}
