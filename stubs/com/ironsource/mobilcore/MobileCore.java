/*
 * Stand-in for the MobileCore ad SDK; the ad network is not rebuilt. It serves a blank ad: init
 * succeeds, a load makes the unit ready, a show reports shown and then dismissed and uses the
 * ad up, and nothing is displayed. Listeners are told on the main thread; a show with a named
 * trigger reports no AD_UNIT_TRIGGER.
 */
package com.ironsource.mobilcore;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class MobileCore {
    public enum AD_UNITS {
        INTERSTITIAL
    }

    public enum AD_UNIT_TRIGGER {
        DEFAULT
    }

    public enum LOG_TYPE {
        DEBUG
    }

    private static final List<AdUnitEventListener> listeners = new CopyOnWriteArrayList<AdUnitEventListener>();
    private static final Set<AD_UNITS> readyUnits = EnumSet.noneOf(AD_UNITS.class);

    public static void init(Activity activity, String developerHash, LOG_TYPE logType, AD_UNITS... adUnits) {
        for (AD_UNITS adUnit : adUnits) {
            tell(adUnit, AdUnitEventListener.EVENT_TYPE.AD_UNIT_INIT_SUCCEEDED, null);
        }
    }

    public static void registerAdUnitEventListener(AdUnitEventListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static synchronized void loadAdUnit(AD_UNITS adUnit) {
        readyUnits.add(adUnit);
        tell(adUnit, AdUnitEventListener.EVENT_TYPE.AD_UNIT_READY, null);
    }

    public static synchronized boolean isReady(AD_UNITS adUnit) {
        return readyUnits.contains(adUnit);
    }

    public static void showInterstitial(Activity activity, String trigger) {
        show(null);
    }

    public static void showInterstitial(Activity activity, AD_UNIT_TRIGGER trigger) {
        show(trigger);
    }

    private static synchronized void show(AD_UNIT_TRIGGER trigger) {
        readyUnits.remove(AD_UNITS.INTERSTITIAL);
        tell(AD_UNITS.INTERSTITIAL, AdUnitEventListener.EVENT_TYPE.AD_UNIT_SHOW, trigger);
        tell(AD_UNITS.INTERSTITIAL, AdUnitEventListener.EVENT_TYPE.AD_UNIT_DISMISSED, trigger);
    }

    private static void tell(final AD_UNITS adUnit, final AdUnitEventListener.EVENT_TYPE eventType,
            final AD_UNIT_TRIGGER trigger) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (AdUnitEventListener listener : listeners) {
                    listener.onAdUnitEvent(adUnit, eventType, trigger);
                }
            }
        });
    }
}
