/*
 * Stand-in for the Supersonic mediation host's error builder; the mediation SDK is not served.
 * Each error's message names the arguments it was built from.
 */
package com.supersonic.mediationsdk.utils;

import com.supersonic.mediationsdk.logger.SupersonicError;

public class ErrorBuilder {
    public static SupersonicError buildInitFailedError(String errorMessage, String adUnit) {
        return new SupersonicError(adUnit + " init failed: " + errorMessage);
    }

    public static SupersonicError buildShowFailedError(String adUnit, String errorMessage) {
        return new SupersonicError(adUnit + " show failed: " + errorMessage);
    }

    public static SupersonicError buildLoadFailedError(String errorMessage) {
        return new SupersonicError("load failed: " + errorMessage);
    }

    public static SupersonicError buildNoAdsToShowError(String adUnit) {
        return new SupersonicError(adUnit + " show failed: no ads to show");
    }

    public static SupersonicError buildInvalidKeyValueError(String key, String providerName, String reason) {
        return new SupersonicError(providerName + ": invalid value for " + key + " (" + reason + ")");
    }
}
