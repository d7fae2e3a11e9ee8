// Stand-in for Google Mobile Ads (an ad service, not rebuilt): the SDK's start, which does nothing.
package com.google.android.gms.internal;

import android.content.Context;

public final class zzmz {
    private static final zzmz INSTANCE = new zzmz();

    public static zzmz zziz() {
        return INSTANCE;
    }

    public void zza(Context context, String appId, Object settings) {
    }
}
