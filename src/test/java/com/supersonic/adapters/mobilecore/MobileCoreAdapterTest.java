package com.supersonic.adapters.mobilecore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.ironsource.mobilcore.AdUnitEventListener.EVENT_TYPE;
import com.ironsource.mobilcore.MobileCore;
import com.supersonic.mediationsdk.AbstractAdapter;
import com.supersonic.mediationsdk.logger.SupersonicError;
import com.supersonic.mediationsdk.model.ProviderSettings;
import com.supersonic.mediationsdk.sdk.InterstitialManagerListener;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The test stands in for the mediation host: it fills in the settings, drives the adapter and hears its reports. */
@RunWith(RobolectricTestRunner.class)
public class MobileCoreAdapterTest {
    /**
     * Filled in callback order; init and show failures also keep the error message, so the tests
     * can compare exact strings.
     */
    private final List<String> heard = new ArrayList<>();
    private final List<MobileCore.AD_UNIT_TRIGGER> shownWith = new ArrayList<>();
    /**
     * getInstance hands back one process-wide object (see the first assertion of
     * hostDrivesInitLoadAndShow), so its state can outlive a test.
     */
    private MobileCoreAdapter adapter;
    private Activity activity;

    private final InterstitialManagerListener host = new InterstitialManagerListener() {
        public void onInterstitialInitSuccess(AbstractAdapter a) { heard.add("initSuccess"); }
        public void onInterstitialInitFailed(SupersonicError e, AbstractAdapter a) { heard.add("initFailed " + e.getErrorMessage()); }
        public void onInterstitialReady(AbstractAdapter a) { heard.add("ready"); }
        public void onInterstitialLoadFailed(SupersonicError e, AbstractAdapter a) { heard.add("loadFailed"); }
        public void onInterstitialOpen(AbstractAdapter a) { heard.add("open"); }
        public void onInterstitialClose(AbstractAdapter a) { heard.add("close"); }
        public void onInterstitialShowSuccess(AbstractAdapter a) { heard.add("showSuccess"); }
        public void onInterstitialShowFailed(SupersonicError e, AbstractAdapter a) { heard.add("showFailed " + e.getErrorMessage()); }
        public void onInterstitialClick(AbstractAdapter a) { heard.add("click"); }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        adapter = MobileCoreAdapter.getInstance("MobileCore", null);
        adapter.setInterstitialListener(host);
        // Lambdas compare by identity, so each setUp adds a new listener that stays registered for
        // later tests, still writing to its own test's list.
        MobileCore.registerAdUnitEventListener((unit, event, trigger) -> {
            if (event == EVENT_TYPE.AD_UNIT_SHOW) shownWith.add(trigger);
        });
    }

    /**
     * Replaces the whole settings object, so keys from an earlier call don't carry over; org.json
     * accepts the single-quoted, unquoted-key form used here.
     */
    private void hostSets(String settings) throws Exception {
        ProviderSettings.getProviderSettings("MobileCore").setInterstitialSettings(new JSONObject(settings));
    }

    /**
     * One minute is past the 15 s init and load timeouts, so a timer the adapter left running
     * shows up as an extra failure report.
     */
    private void runMainLooper() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
    }

    @Test
    public void hostDrivesInitLoadAndShow() throws Exception {
        // A different name still returns the existing instance.
        assertSame(adapter, MobileCoreAdapter.getInstance("Other", null));
        hostSets("{developerHashcode: 'abc', maxAdsPerIteration: 3}");
        assertEquals(3, adapter.getMaxISAdsPerIteration());

        adapter.initInterstitial(activity, "appKey", "user");
        // The init event is only posted, so the looper must run before loading.
        runMainLooper();
        adapter.loadInterstitial();
        runMainLooper();
        assertTrue(adapter.isInterstitialReady());
        adapter.onResume(activity);
        adapter.showInterstitial("placement");
        runMainLooper();
        // Init and load give the first two entries; AD_UNIT_SHOW then AD_UNIT_DISMISSED give the
        // last three. No timeout entry appears after the minute.
        assertEquals(Arrays.asList("initSuccess", "ready", "open", "showSuccess", "close"), heard);
        // Without a trigger key, the ad is shown with AD_UNIT_TRIGGER.DEFAULT.
        assertEquals(Arrays.asList(MobileCore.AD_UNIT_TRIGGER.DEFAULT), shownWith);
        assertFalse(adapter.isInterstitialReady());

        adapter.showInterstitial("placement");
        // The failure is reported at once, without running the looper, as the sixth entry.
        assertEquals("showFailed Interstitial show failed: no ads to show", heard.get(5));

        hostSets("{developerHashcode: 'abc', trigger: 'MAIN_MENU'}");
        adapter.loadInterstitial();
        runMainLooper();
        adapter.showInterstitial("placement");
        runMainLooper();
        assertNull(shownWith.get(1));
    }

    @Test
    public void invalidSettingsFailInitAndStartNothing() throws Exception {
        // The first object lacks developerHashcode and the second has it empty; both must be
        // rejected.
        for (String settings : new String[] {"{}", "{developerHashcode: ''}"}) {
            hostSets(settings);
            adapter.initInterstitial(activity, "appKey", "user");
        }
        runMainLooper();
        // Exactly two reports: had either call started MobileCore or an init timer, a success or a
        // timeout entry would follow.
        assertEquals(2, heard.size());
        for (String report : heard) {
            assertTrue(report, report.startsWith("initFailed"));
        }
    }

    @Test
    public void eventsBecomeHostCallbacks() {
        // AD_UNIT_ALREADY_SHOWING and AD_UNIT_ALREADY_LOADING must produce no callback, so the
        // expected list is shorter than this one.
        EVENT_TYPE[] events = {EVENT_TYPE.AD_UNIT_INIT_FAILED, EVENT_TYPE.AD_UNIT_NOT_READY,
                EVENT_TYPE.AD_UNIT_SHOW_ERROR, EVENT_TYPE.AD_UNIT_LOAD_ERROR, EVENT_TYPE.AD_UNIT_CLICK,
                EVENT_TYPE.AD_UNIT_ALREADY_SHOWING, EVENT_TYPE.AD_UNIT_ALREADY_LOADING};
        // The timers run first so that the failure events must cancel them; otherwise "timeout"
        // entries would follow after the minute.
        adapter.startISInitTimer(host);
        adapter.startISLoadTimer(host);
        for (EVENT_TYPE event : events) {
            // Delivered directly with a null trigger; an init failure carrying no message is
            // reported as "init failed: null".
            adapter.onAdUnitEvent(MobileCore.AD_UNITS.INTERSTITIAL, event, null);
        }
        runMainLooper();
        assertEquals(Arrays.asList("initFailed Interstitial init failed: null",
                "showFailed Interstitial show failed: AD_UNIT_NOT_READY",
                "showFailed Interstitial show failed: AD_UNIT_SHOW_ERROR", "loadFailed", "click"), heard);
    }
}
