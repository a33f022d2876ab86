/*
 * Holds the MobileCore provider settings as a process-wide singleton. It declares
 * developerHashcode as the only mandatory key, and trigger, maxAdsPerSession, maxAdsPerIteration
 * and requestUrl as optional keys for the base class's validation. The mandatory check requires a
 * non-empty developerHashcode. The getters read from the interstitial section of the inherited
 * provider settings and are called by the adapter at init, load and show time.
 */
package com.supersonic.adapters.mobilecore;

import com.supersonic.mediationsdk.config.AbstractAdapterConfig;
import com.supersonic.mediationsdk.config.ConfigValidationResult;
import com.supersonic.mediationsdk.utils.ErrorBuilder;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * This is a config file for MobileCore adapter
 */
public class MobileCoreConfig extends AbstractAdapterConfig {

    private static MobileCoreConfig mInstance;

    // Mandatory fields
    private final String PROVIDER_NAME = "MobileCore";
    private final String DEVELOPER_HASHCODE = "developerHashcode";

    // Optional fields
    private final String TRIGGER = "trigger";

    private MobileCoreConfig() {
    }

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized MobileCoreConfig getConfigObj() {
        if (mInstance == null) {
            mInstance = new MobileCoreConfig();
        }

        return mInstance;
    }

    @Override
    protected String getProviderName() {
        return PROVIDER_NAME;
    }

    @Override
    protected ArrayList initializeMandatoryFields() {
        ArrayList<String> mandatoryKeys = new ArrayList<String>();
        mandatoryKeys.add(DEVELOPER_HASHCODE);
        return mandatoryKeys;
    }

    @Override
    protected ArrayList initializeOptionalFields() {
        ArrayList<String> optionalKeys = new ArrayList<String>();
        optionalKeys.add(TRIGGER);
        optionalKeys.add("maxAdsPerSession");
        optionalKeys.add("maxAdsPerIteration");
        optionalKeys.add("requestUrl");
        return optionalKeys;
    }

    @Override
    protected void adapterPostValidation(JSONObject newData, ConfigValidationResult validationResult) {

    }

    @Override
    protected void validateOptionalField(JSONObject newData, String fieldName, ConfigValidationResult validationResult) {
        // Every optional value is valid: an empty trigger makes the adapter show with the DEFAULT trigger.
    }

    @Override
    protected void validateMandatoryField(JSONObject newData, String fieldName, ConfigValidationResult validationResult) {
        try {
            // org.json's optString yields an empty string for a missing key, so an absent hashcode
            // fails the non-empty check instead of throwing.
            String valueToValidate = newData.optString(fieldName);
            if (DEVELOPER_HASHCODE.equals(fieldName)) {
                validateDeveloperHashcode(valueToValidate, validationResult);
            }
        } catch (Throwable e) {
            // Any exception while validating marks this field invalid with an invalid key-value
            // error.
            validationResult.setInvalid(ErrorBuilder.buildInvalidKeyValueError(fieldName, getProviderName(), null));
        }
    }

    private void validateDeveloperHashcode(String valueToValidate, ConfigValidationResult validationResult) {
        validateNonEmptyString(DEVELOPER_HASHCODE,valueToValidate,validationResult);
    }

    /**
     * Used by the adapter's getMaxISAdsPerIteration.
     */
    int getMaxISAdsPerIteration() {
        return getMaxISAdsPerIterationToPresent();
    }

    public String getDeveloperHashcode() {
        // Returns an empty string when the key is absent; the value is passed unchanged to
        // MobileCore.init.
        return mProviderSettings.getInterstitialSettings().optString(DEVELOPER_HASHCODE);
    }

    public String getTrigger() {
        // An empty result here makes the adapter show with the DEFAULT trigger.
        return mProviderSettings.getInterstitialSettings().optString(TRIGGER);
    }
}
