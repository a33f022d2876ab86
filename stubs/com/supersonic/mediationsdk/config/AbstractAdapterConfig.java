/*
 * Stand-in for the Supersonic mediation host's adapter config base; the mediation SDK is not
 * served. It reads the provider's interstitial settings that the host filled in and validates
 * them: a missing mandatory key is invalid, each mandatory key and each optional key that is
 * present goes to the adapter's own check, then the adapter's post-validation runs.
 */
package com.supersonic.mediationsdk.config;

import android.text.TextUtils;

import com.supersonic.mediationsdk.model.ProviderSettings;
import com.supersonic.mediationsdk.utils.ErrorBuilder;

import org.json.JSONObject;

import java.util.ArrayList;

public abstract class AbstractAdapterConfig {
    private static final String MAX_IS_ADS_PER_ITERATION = "maxAdsPerIteration";

    protected ProviderSettings mProviderSettings;

    protected AbstractAdapterConfig() {
        mProviderSettings = ProviderSettings.getProviderSettings(getProviderName());
    }

    protected abstract String getProviderName();

    protected abstract ArrayList initializeMandatoryFields();

    protected abstract ArrayList initializeOptionalFields();

    protected abstract void adapterPostValidation(JSONObject newData, ConfigValidationResult validationResult);

    protected abstract void validateOptionalField(JSONObject newData, String fieldName, ConfigValidationResult validationResult);

    protected abstract void validateMandatoryField(JSONObject newData, String fieldName, ConfigValidationResult validationResult);

    public ConfigValidationResult isConfigValid() {
        ConfigValidationResult result = new ConfigValidationResult();
        JSONObject settings = mProviderSettings.getInterstitialSettings();
        for (Object field : initializeMandatoryFields()) {
            if (!settings.has((String) field)) {
                result.setInvalid(ErrorBuilder.buildInvalidKeyValueError((String) field, getProviderName(), "missing"));
            } else {
                validateMandatoryField(settings, (String) field, result);
            }
        }
        for (Object field : initializeOptionalFields()) {
            if (settings.has((String) field)) {
                validateOptionalField(settings, (String) field, result);
            }
        }
        if (result.isValid()) {
            adapterPostValidation(settings, result);
        }
        return result;
    }

    protected void validateNonEmptyString(String key, String value, ConfigValidationResult validationResult) {
        if (TextUtils.isEmpty(value)) {
            validationResult.setInvalid(ErrorBuilder.buildInvalidKeyValueError(key, getProviderName(), "empty"));
        }
    }

    protected int getMaxISAdsPerIterationToPresent() {
        return mProviderSettings.getInterstitialSettings().optInt(MAX_IS_ADS_PER_ITERATION);
    }
}
