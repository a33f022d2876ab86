/*
 * Stand-in for the Supersonic mediation host's adapter base; the mediation SDK is not served.
 * It gives an adapter its name, its log, the config check before init, and the init and load
 * timeouts: on the main looper, each reports failure to its listener unless cancelled first.
 */
package com.supersonic.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.supersonic.mediationsdk.config.AbstractAdapterConfig;
import com.supersonic.mediationsdk.config.ConfigValidationResult;
import com.supersonic.mediationsdk.logger.SupersonicLogger;
import com.supersonic.mediationsdk.sdk.InterstitialManagerListener;
import com.supersonic.mediationsdk.sdk.RewardedVideoManagerListener;
import com.supersonic.mediationsdk.utils.ErrorBuilder;

public abstract class AbstractAdapter {
    private static final long TIMEOUT_MILLIS = 15 * 1000;

    private final String providerName;
    private final Handler timers = new Handler(Looper.getMainLooper());
    private Runnable isInitTimeout, isLoadTimeout;

    public AbstractAdapter(String providerName, String providerUrl) {
        this.providerName = providerName;
    }

    public String getProviderName() {
        return providerName;
    }

    public void log(SupersonicLogger.SupersonicTag tag, String message, int logLevel) {
        Log.i(tag.name(), message);
    }

    public ConfigValidationResult validateConfigBeforeInitAndCallInitFailForInvalid(AbstractAdapterConfig config,
            InterstitialManagerListener listener) {
        ConfigValidationResult result = config.isConfigValid();
        if (!result.isValid()) {
            listener.onInterstitialInitFailed(result.getSupersonicError(), this);
        }
        return result;
    }

    public void startISInitTimer(final InterstitialManagerListener listener) {
        cancelISInitTimer();
        isInitTimeout = new Runnable() {
            @Override
            public void run() {
                listener.onInterstitialInitFailed(ErrorBuilder.buildInitFailedError("timeout", "Interstitial"),
                        AbstractAdapter.this);
            }
        };
        timers.postDelayed(isInitTimeout, TIMEOUT_MILLIS);
    }

    public void cancelISInitTimer() {
        timers.removeCallbacks(isInitTimeout);
    }

    public void startISLoadTimer(final InterstitialManagerListener listener) {
        cancelISLoadTimer();
        isLoadTimeout = new Runnable() {
            @Override
            public void run() {
                listener.onInterstitialLoadFailed(ErrorBuilder.buildLoadFailedError("timeout"), AbstractAdapter.this);
            }
        };
        timers.postDelayed(isLoadTimeout, TIMEOUT_MILLIS);
    }

    public void cancelISLoadTimer() {
        timers.removeCallbacks(isLoadTimeout);
    }

    public abstract int getMaxRVAdsPerIteration();

    public abstract int getMaxISAdsPerIteration();

    public abstract String getVersion();

    public abstract String getCoreSDKVersion();

    public abstract void setInterstitialListener(InterstitialManagerListener interstitialManagerListener);

    public abstract void initInterstitial(Activity activity, String appKey, String userId);

    public abstract void loadInterstitial();

    public abstract void showInterstitial();

    public abstract void showInterstitial(String placement);

    public abstract boolean isInterstitialReady();

    public abstract void release(Activity activity);

    public abstract void onResume(Activity activity);

    public abstract void onPause(Activity activity);

    public abstract void setAge(int age);

    public abstract void setGender(String gender);

    public abstract void setMediationSegment(String segment);

    public abstract void setRewardedVideoListener(RewardedVideoManagerListener rewardedVideoManagerListener);

    public abstract void initRewardedVideo(Activity activity, String appKey, String userId);

    public abstract void showRewardedVideo();

    public abstract void showRewardedVideo(String placement);

    public abstract boolean isRewardedVideoAvailable();
}
