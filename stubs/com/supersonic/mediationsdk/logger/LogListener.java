/*
 * Stand-in for the Supersonic mediation SDK's log listener; the ad service is not rebuilt.
 */
package com.supersonic.mediationsdk.logger;

public interface LogListener {
    void onLog(SupersonicLogger.SupersonicTag tag, String message, int logLevel);
}
