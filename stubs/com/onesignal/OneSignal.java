// Stand-in for OneSignal push (a service, not rebuilt): it keeps the settings and sends nothing.
package com.onesignal;

import android.content.Context;

public final class OneSignal {
    private static final Settings SETTINGS = new Settings();
    static Builder started;

    /** Display options for a notification that arrives while the app is in focus. */
    public static final class k {
        public static final int c = 2;
    }

    public static final class Builder {
        public int i;
        public boolean f;
    }

    public static final class Settings {
        public boolean h;
    }

    public static Builder startInit(Context context) {
        return new Builder();
    }

    public static Settings c() {
        return SETTINGS;
    }

    public static void a(Builder builder) {
        started = builder;
    }
}
