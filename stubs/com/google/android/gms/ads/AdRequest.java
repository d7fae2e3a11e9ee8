// Stand-in for Google Mobile Ads (an ad service, not rebuilt): an ad request and its builder.
package com.google.android.gms.ads;

public final class AdRequest {

    public static final class Builder {
        /** Names a test device; the stand-in has no devices to tell apart. */
        public Builder addTestDevice(String testDeviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
