/*
 * Stand-in for the Supersonic mediation host's config validation result; the mediation SDK is
 * not served.
 */
package com.supersonic.mediationsdk.config;

import com.supersonic.mediationsdk.logger.SupersonicError;

public class ConfigValidationResult {
    private boolean valid = true;
    private SupersonicError error;

    public boolean isValid() {
        return valid;
    }

    public void setInvalid(SupersonicError error) {
        valid = false;
        this.error = error;
    }

    public SupersonicError getSupersonicError() {
        return error;
    }
}
