// Stand-in for OneSignal push (a service, not rebuilt): it keeps the settings and sends nothing.
package com.onesignal;

import android.content.Context;

public final class OneSignal {
    static Builder started;

    /** How a notification that arrives while the app is in focus is shown. */
    public enum OSInFocusDisplayOption {
        Notification
    }

    public static final class Builder {
        OSInFocusDisplayOption displayOption;
        boolean unsubscribeWhenNotificationsAreDisabled;

        public Builder inFocusDisplaying(OSInFocusDisplayOption displayOption) {
            this.displayOption = displayOption;
            return this;
        }

        public Builder unsubscribeWhenNotificationsAreDisabled(boolean unsubscribe) {
            unsubscribeWhenNotificationsAreDisabled = unsubscribe;
            return this;
        }

        public void init() {
            started = this;
        }
    }

    /**
     * Ignores the context, which OneSignal keeps for init.
     */
    public static Builder startInit(Context context) {
        return new Builder();
    }
}
