/*
 * Stand-in for the Baidu face-liveness SDK's FaceSDKManager (com.baidu.idl.face.platform), a host
 * service that checks an offline licence before its liveness engine produces any face image.
 * This machine has no such licence and no key to check one with: initialize() looks for the licence
 * file, records that the licence is not verified, and nothing ever passes the check, so no liveness
 * image is produced.
 */
package com.baidu.idl.face.platform;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

public class FaceSDKManager {
    private static final String TAG = "FaceSDKManager";
    private static final FaceSDKManager INSTANCE = new FaceSDKManager();

    private FaceSDKManager() {
    }

    public static FaceSDKManager getInstance() {
        return INSTANCE;
    }

    /** Checks the offline licence {@code licenseFileName} (an asset) for {@code licenseId}; it stays unverified. */
    public void initialize(Context context, String licenseId, String licenseFileName) {
        boolean present = false;
        try {
            InputStream in = context.getAssets().open(licenseFileName);
            in.close();
            present = true;
        } catch (IOException e) {
            // no licence file on this machine
        }
        Log.w(TAG, "licence " + licenseId + (present ? ": file found but there is no key to verify it"
                : ": file " + licenseFileName + " not found") + "; face liveness stays unavailable");
    }
}
