/*
 * Callback that receives a permission request's code, the requested permissions and one grant
 * result for each permission.
 */
package brisavik.sms.webforms.utils;

import android.support.annotation.NonNull;

public interface OnPermissionResultListener {
    void onPermissionResult(int requestCode, @NonNull String[] permissions,
                            @NonNull int[] grantResults);
}
