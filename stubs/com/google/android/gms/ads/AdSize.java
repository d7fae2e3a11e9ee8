// Stand-in for Google Mobile Ads (an ad service, not rebuilt): ad sizes.
package com.google.android.gms.ads;

/**
 * Holds no width or height, unlike the SDK's sizes.
 */
public final class AdSize {
    /** The banner size, 320 x 50. */
    public static final AdSize BANNER = new AdSize();
}
