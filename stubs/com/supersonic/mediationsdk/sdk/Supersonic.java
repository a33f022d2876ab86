/*
 * Stand-in for the Supersonic mediation SDK; the ad service is not rebuilt. It serves a blank
 * interstitial: every init and load succeeds, every show reports open, shown and closed at once,
 * and nothing is displayed. Callbacks come on the main thread, and each call is also told to the
 * log listener.
 */
package com.supersonic.mediationsdk.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.supersonic.mediationsdk.logger.LogListener;
import com.supersonic.mediationsdk.logger.SupersonicLogger;

public class Supersonic {
    private InterstitialListener interstitialListener;
    private LogListener logListener;

    Supersonic() {
    }

    public void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    public void setLogListener(LogListener listener) {
        logListener = listener;
    }

    public void initInterstitial(Activity activity, String appKey, String userId) {
        log("initInterstitial(appKey:" + appKey + ", userId:" + userId + ")");
        onMainThread(new Runnable() {
            @Override
            public void run() {
                interstitialListener.onInterstitialInitSuccess();
            }
        });
    }

    public void loadInterstitial() {
        log("loadInterstitial()");
        onMainThread(new Runnable() {
            @Override
            public void run() {
                interstitialListener.onInterstitialReady();
            }
        });
    }

    public void showInterstitial() {
        log("showInterstitial()");
        onMainThread(new Runnable() {
            @Override
            public void run() {
                interstitialListener.onInterstitialOpen();
                interstitialListener.onInterstitialShowSuccess();
                interstitialListener.onInterstitialClose();
            }
        });
    }

    public void onResume(Activity activity) {
        log("onResume(" + activity.getClass().getSimpleName() + ")");
    }

    public void onPause(Activity activity) {
        log("onPause(" + activity.getClass().getSimpleName() + ")");
    }

    private void log(String message) {
        if (logListener != null) {
            logListener.onLog(SupersonicLogger.SupersonicTag.API, message, 1);
        }
    }

    private void onMainThread(Runnable callback) {
        if (interstitialListener != null) {
            new Handler(Looper.getMainLooper()).post(callback);
        }
    }
}
