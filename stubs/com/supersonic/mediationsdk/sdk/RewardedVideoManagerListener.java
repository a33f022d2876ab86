/*
 * Stand-in for the Supersonic mediation host's rewarded video manager. The mediation SDK is not
 * served, and the adapter takes this type and ignores it.
 */
package com.supersonic.mediationsdk.sdk;

public interface RewardedVideoManagerListener {
}
