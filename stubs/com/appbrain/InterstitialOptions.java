/*
 * Stand-in for the AppBrain ad SDK's interstitial options: it only keeps the listener that
 * AdService reports to. The ad service is not rebuilt.
 */
package com.appbrain;

public class InterstitialOptions {
    InterstitialAdListener listener;

    public InterstitialOptions() {
    }

    public void setListener(InterstitialAdListener listener) {
        this.listener = listener;
    }
}
