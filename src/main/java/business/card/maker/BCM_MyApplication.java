/*
 * Sets up process-wide pieces: MultiDex before the base context is used, OneSignal push in
 * onCreate, and the shared client, callback, app list and success flag that AppListHandler fills.
 */
package business.card.maker;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.support.multidex.MultiDex;

import com.onesignal.OneSignal;

import java.util.ArrayList;

public class BCM_MyApplication extends Application {

    /**
     * One entry per "data" element. privacyPolicy and moreApps start as null, unlike the
     * empty-string defaults of the other fields.
     */
    public static final class AppInfo {
        public String appName = "";
        public String packageName = "";
        public String appIcon = "";
        public String privacyPolicy;
        String moreApps;
    }

    public interface LoadCallback {
        void onSuccess();

        void onError();
    }

    /**
     * May stay null; every AppListHandler path checks it before calling.
     */
    public LoadCallback callback;
    public com.loopj.android.http.AsyncHttpClient client = new com.loopj.android.http.AsyncHttpClient();
    public static ArrayList<AppInfo> appList = new ArrayList<AppInfo>();
    int success;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Any exception from OneSignal setup is caught, so the app still finishes starting.
        try {
            OneSignal.Builder builder = OneSignal.startInit(this);
            builder.inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification);
            builder.unsubscribeWhenNotificationsAreDisabled(true);
            builder.init();
        } catch (Exception e) {

        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }


}
