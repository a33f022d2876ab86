/*
 * Stand-in for the Supersonic mediation SDK's logger: only the tags that the app, the adapter and
 * the stand-ins log under. The ad service is not rebuilt.
 */
package com.supersonic.mediationsdk.logger;

public class SupersonicLogger {
    public enum SupersonicTag {
        API,
        ADAPTER_API
    }
}
