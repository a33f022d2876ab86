/*
 * Stand-in for the AppBrain ad SDK's interstitial; the ad service is not rebuilt. It serves a
 * blank ad: nothing is displayed, and the options' listener is told, on the main thread, that
 * the ad was presented and then dismissed.
 */
package com.appbrain;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AdService {
    private static final AdService instance = new AdService();

    public static AdService getInstance() {
        return instance;
    }

    public void showInterstitial(Context context, final InterstitialOptions options) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (options.listener != null) {
                    options.listener.onPresented();
                    options.listener.onDismissed(false);
                }
            }
        });
    }
}
