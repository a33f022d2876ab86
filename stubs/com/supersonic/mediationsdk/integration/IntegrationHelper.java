/*
 * Stand-in for the Supersonic mediation SDK's integration check; the ad service is not rebuilt.
 * It checks what a blank ad needs, the INTERNET permission, and logs the result.
 */
package com.supersonic.mediationsdk.integration;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.Log;

public class IntegrationHelper {
    private static final String TAG = "IntegrationHelper";

    public static void validateIntegration(Activity activity) {
        boolean internet = activity.getPackageManager().checkPermission(Manifest.permission.INTERNET,
                activity.getPackageName()) == PackageManager.PERMISSION_GRANTED;
        Log.i(TAG, "INTERNET permission - " + (internet ? "VERIFIED" : "MISSING"));
    }
}
