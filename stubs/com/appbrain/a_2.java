/*
 * Stand-in for the AppBrain ad SDK's interstitial builder: it only keeps the listener that
 * c_2 reports to. The ad service is not rebuilt.
 */
package com.appbrain;

public class a_2 {
    f_2 listener;

    public a_2() {
    }

    public void a(f_2 listener) {
        this.listener = listener;
    }
}
