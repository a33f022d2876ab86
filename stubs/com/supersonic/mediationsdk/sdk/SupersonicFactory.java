/*
 * Stand-in for the Supersonic mediation SDK's factory; the ad service is not rebuilt. It hands
 * out the one blank-ad Supersonic of this process.
 */
package com.supersonic.mediationsdk.sdk;

public class SupersonicFactory {
    private static Supersonic instance;

    public static synchronized Supersonic getInstance() {
        if (instance == null) {
            instance = new Supersonic();
        }
        return instance;
    }
}
