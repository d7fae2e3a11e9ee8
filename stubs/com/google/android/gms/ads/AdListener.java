// Stand-in for Google Mobile Ads (an ad service, not rebuilt): the listener the app sets on an ad.
package com.google.android.gms.ads;

public class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
