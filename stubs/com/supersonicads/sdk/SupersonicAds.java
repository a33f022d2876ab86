/*
 * Stand-in for the part of the Supersonic ads SDK that the app hands its activity to; the ad
 * service is not rebuilt, so it only logs the hand-over.
 */
package com.supersonicads.sdk;

import android.app.Activity;
import android.util.Log;

public class SupersonicAds {
    private static final SupersonicAds instance = new SupersonicAds();

    public static SupersonicAds getInstance() {
        return instance;
    }

    public void setActivity(Activity activity) {
        Log.i("SupersonicAds", "activity " + activity.getClass().getSimpleName());
    }
}
