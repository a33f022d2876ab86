/*
 * Stand-in for the AppBrain ad SDK's interstitial listener; the ad service is not rebuilt.
 */
package com.appbrain;

public interface InterstitialAdListener {
    void onPresented();

    void onDismissed(boolean byBackPressed);

    void onClick();
}
