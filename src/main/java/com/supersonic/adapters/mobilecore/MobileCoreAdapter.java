/*
 * Connects the MobileCore SDK's interstitial ad unit to the mediation layer. The mediation manager
 * sets a listener, calls initInterstitial, then loadInterstitial and showInterstitial(String). The
 * SDK reports back through onAdUnitEvent, which turns each event into a listener callback and
 * cancels the init or load timer started earlier. One shared instance holds the listener and a
 * weakly held activity for every caller, and settings come from the MobileCoreConfig singleton.
 * The rewarded video methods do nothing, report zero ads per iteration and never report a video as
 * available.
 */
package com.supersonic.adapters.mobilecore;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ironsource.mobilcore.AdUnitEventListener;
import com.ironsource.mobilcore.MobileCore;
import com.supersonic.mediationsdk.AbstractAdapter;
import com.supersonic.mediationsdk.config.ConfigValidationResult;
import com.supersonic.mediationsdk.logger.SupersonicLogger;
import com.supersonic.mediationsdk.sdk.InterstitialManagerListener;
import com.supersonic.mediationsdk.sdk.RewardedVideoManagerListener;
import com.supersonic.mediationsdk.utils.ErrorBuilder;

import java.lang.ref.WeakReference;

public class MobileCoreAdapter extends AbstractAdapter implements AdUnitEventListener {

	private static MobileCoreAdapter mInstance;
	private final String VERSION = "1.1.1";
	private InterstitialManagerListener mInterstitialManager;
	private final String CORE_SDK_VERSION = "2.1";
	/**
	 * Held weakly so the adapter does not keep an activity alive. It is replaced on init and on
	 * every onResume, and showInterstitial fails with a show error once it has been cleared.
	 */
	private WeakReference<Activity> mWeakActivity;

	private MobileCoreAdapter(String providerName) {
		super(providerName,null);
	}

	/**
	 * The first call creates the instance and later calls return that same object, whatever names
	 * they pass.
	 */
	public static MobileCoreAdapter getInstance(String providerName, String providerUrl) {
		if (mInstance == null)
			mInstance = new MobileCoreAdapter(providerName);
		return mInstance;
	}

	@Override
	public int getMaxRVAdsPerIteration() {
		return 0;
	}

	@Override
	public int getMaxISAdsPerIteration() {
		return MobileCoreConfig.getConfigObj().getMaxISAdsPerIteration();
	}

	@Override
	public String getVersion() {
		return VERSION;
	}

	@Override
	public String getCoreSDKVersion() {
		return CORE_SDK_VERSION;
	}
	///////// Interstitial Additions

	@Override
	public void setInterstitialListener(InterstitialManagerListener interstitialManagerListener) {
		mInterstitialManager = interstitialManagerListener;
	}
	
	@Override
	public void onAdUnitEvent(MobileCore.AD_UNITS ad_Unit, EVENT_TYPE event_Type, MobileCore.AD_UNIT_TRIGGER ad_Unit_Trigger) {
		// Events from other ad units, and any event that arrives before a listener is set, are
		// dropped.
		if(mInterstitialManager == null || ad_Unit != MobileCore.AD_UNITS.INTERSTITIAL)
			return;
		
		switch (event_Type) {
			case AD_UNIT_INIT_SUCCEEDED:
				// Cancelling the init timer first keeps its timeout from also reporting a result
				// for an init that has already finished.
				cancelISInitTimer();
                mInterstitialManager.onInterstitialInitSuccess(this);
				break;
			case AD_UNIT_INIT_FAILED:
				cancelISInitTimer();
                mInterstitialManager.onInterstitialInitFailed(ErrorBuilder.buildInitFailedError(null,"Interstitial"), this);
				break;
			case AD_UNIT_READY:
                // Both READY and LOAD_ERROR end the load started in loadInterstitial, so each
                // cancels the load timer before reporting.
                cancelISLoadTimer();
				mInterstitialManager.onInterstitialReady(this);
				break;
			case AD_UNIT_NOT_READY:
				// NOT_READY has no load timer to cancel and is reported to the manager as a failed
				// show.
				mInterstitialManager.onInterstitialShowFailed(ErrorBuilder.buildShowFailedError(
						"Interstitial","AD_UNIT_NOT_READY"), this);
				break;
			case AD_UNIT_DISMISSED:
				mInterstitialManager.onInterstitialClose(this);
				break;
			case AD_UNIT_ALREADY_SHOWING:
				// Repeated show requests and repeated load requests are only logged and produce no
				// listener callback.
				log(SupersonicLogger.SupersonicTag.ADAPTER_API, getProviderName() + ":already showing", 1);
				break;
			case AD_UNIT_SHOW_ERROR:
				mInterstitialManager.onInterstitialShowFailed(ErrorBuilder.buildShowFailedError(
						"Interstitial","AD_UNIT_SHOW_ERROR"), this);
				break;
			case AD_UNIT_SHOW:
				// A single SHOW event produces two callbacks, open and then show success, in that
				// order.
				mInterstitialManager.onInterstitialOpen(this);
				mInterstitialManager.onInterstitialShowSuccess(this);
				break;
			case AD_UNIT_LOAD_ERROR:
                cancelISLoadTimer();
				mInterstitialManager.onInterstitialLoadFailed(ErrorBuilder.buildLoadFailedError("AD_UNIT_LOAD_ERROR"), this);
				break;
			case AD_UNIT_CLICK:
				mInterstitialManager.onInterstitialClick(this);
				break;
			case AD_UNIT_ALREADY_LOADING:
				log(SupersonicLogger.SupersonicTag.ADAPTER_API, getProviderName() + ":already loading", 1);
				break;
		}
	}

	@Override
	public void initInterstitial(Activity activity, String appKey, String userId) {
		// When the config is invalid, this call reports the init failure to the listener itself,
		// so nothing else runs here.
		ConfigValidationResult validationResult =
				validateConfigBeforeInitAndCallInitFailForInvalid(MobileCoreConfig.getConfigObj(), mInterstitialManager);
		if(validationResult.isValid()) {
			final String developerHashcode = MobileCoreConfig.getConfigObj().getDeveloperHashcode();
			log(SupersonicLogger.SupersonicTag.ADAPTER_API, getProviderName() + ":init(" + "developerHashcode:" + developerHashcode + ")", 1);

            // The timer starts before anything else so its timeout covers the whole SDK init. The
            // event listener is registered before init so the SDK's init result cannot be missed.
            startISInitTimer(mInterstitialManager);
            MobileCore.registerAdUnitEventListener(this);
			mWeakActivity = new WeakReference<Activity>(activity);
			// MobileCore.init is run on the given activity's UI thread.
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					MobileCore.init(activity, developerHashcode, MobileCore.LOG_TYPE.DEBUG, MobileCore.AD_UNITS.INTERSTITIAL);
				}
			});
			
		}
	}

    @Override
	public void loadInterstitial() {
        // The timer starts before the request is queued. The load is posted to the main looper
        // because no activity is at hand here.
        startISLoadTimer(mInterstitialManager);
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			@Override
			public void run() {
				MobileCore.loadAdUnit(MobileCore.AD_UNITS.INTERSTITIAL);
			}
		});
	}

	@Override
	public void showInterstitial() {

	}

	@Override
	public boolean isInterstitialReady() {
		return MobileCore.isReady(MobileCore.AD_UNITS.INTERSTITIAL);
	}

	@Override
	public void showInterstitial(String trigger) {
		// The SDK's own ready state decides the outcome; when no interstitial is ready, a no-ads
		// error is reported instead of a show.
		if(!MobileCore.isReady(MobileCore.AD_UNITS.INTERSTITIAL)){
			log(SupersonicLogger.SupersonicTag.ADAPTER_API, getProviderName()+":showInterstitial(placement:"+trigger+") : failed", 0);
			mInterstitialManager.onInterstitialShowFailed(ErrorBuilder.buildNoAdsToShowError("Interstitial"), this);
		} else {
			Activity activity = mWeakActivity.get();
			if (activity == null){
				log(SupersonicLogger.SupersonicTag.ADAPTER_API, getProviderName()+":showInterstitial(placement:"+trigger+") : failed", 0);
				mInterstitialManager.onInterstitialShowFailed(ErrorBuilder.buildShowFailedError("Interstitial", "Activity is null"), this);
			} else {

				// A non-empty configured trigger takes precedence, and an empty or missing one
				// falls back to DEFAULT. The placement argument only appears in the log messages.
				String trigger_position = MobileCoreConfig.getConfigObj().getTrigger();
				if (!TextUtils.isEmpty(trigger_position)) {
					MobileCore.showInterstitial(activity, trigger_position);
				} else {
					MobileCore.showInterstitial(activity, MobileCore.AD_UNIT_TRIGGER.DEFAULT);
				}
			}
		}
	}

	@Override
	public void release(Activity activity) {
	}

	@Override
	public void onResume(Activity activity) {
		// Refreshing the reference here lets later shows use the activity currently in the
		// foreground.
		mWeakActivity = new WeakReference<Activity>(activity);
	}

	@Override
	public void onPause(Activity activity) {

	}

	@Override
	public void setAge(int age) {

	}

	@Override
	public void setGender(String gender) {

	}

	@Override
	public void setMediationSegment(String segment) {

	}

	///////// Rewarded Video

	@Override
	public void setRewardedVideoListener(RewardedVideoManagerListener rewardedVideoManagerListener) {

	}

	@Override
	public void initRewardedVideo(Activity activity, String appKey, String userId) {

	}

	@Override
	public void showRewardedVideo() {

	}

	@Override
	public boolean isRewardedVideoAvailable() {
		return false;
	}

	@Override
	public void showRewardedVideo(String placement) {

	}
}
