/*
 * Stand-in for the Supersonic mediation host's provider settings. The mediation SDK is not
 * served: the host, or a test in its place, fills in each provider's interstitial settings, and
 * adapter configs read them by provider name.
 */
package com.supersonic.mediationsdk.model;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class ProviderSettings {
    private static final Map<String, ProviderSettings> byProviderName = new HashMap<String, ProviderSettings>();
    private JSONObject interstitialSettings = new JSONObject();

    public static synchronized ProviderSettings getProviderSettings(String providerName) {
        ProviderSettings settings = byProviderName.get(providerName);
        if (settings == null) {
            settings = new ProviderSettings();
            byProviderName.put(providerName, settings);
        }
        return settings;
    }

    public JSONObject getInterstitialSettings() {
        return interstitialSettings;
    }

    public void setInterstitialSettings(JSONObject interstitialSettings) {
        this.interstitialSettings = interstitialSettings;
    }
}
