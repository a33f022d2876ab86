/*
 * Stand-in for a part of the Supersonic ads SDK that the app hands its activity to; the ad
 * service is not rebuilt, so it only logs the hand-over.
 */
package com.supersonicads.sdk.a;

import android.app.Activity;
import android.util.Log;

public class a {
    private static final a instance = new a();

    public static a a() {
        return instance;
    }

    public void a(Activity activity) {
        Log.i("SupersonicAds", "activity " + activity.getClass().getSimpleName());
    }
}
