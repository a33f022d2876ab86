/*
 * Stand-in for the AppBrain ad SDK's interstitial; the ad service is not rebuilt. It serves a
 * blank ad: nothing is displayed, and the builder's listener is told, on the main thread, that
 * the ad was presented and then dismissed.
 */
package com.appbrain;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class c_2 {
    private static final c_2 instance = new c_2();

    public static c_2 a() {
        return instance;
    }

    public void b(Context context, final a_2 builder) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (builder.listener != null) {
                    builder.listener.onPresented();
                    builder.listener.onDismissed(false);
                }
            }
        });
    }
}
