/*
 * Turns the app-list JSON reply into BCM_MyApplication.appList entries, copies the first entry's
 * ad unit ids into AdConfig, and reports the outcome through the application's LoadCallback.
 * onSuccess rebuilds the static list, stores the reply's "success" value on the application and
 * walks the "data" array. Every failure path, each retry and any JSONException end in onError
 * instead. The shared state is static, so whatever screen reads appList or AdConfig sees the last
 * reply handled.
 */
package business.card.maker;

import cz.msebera.android.httpclient.Header;

import android.util.Log;

import business.card.maker.localAd.AdConfig;

import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AppListHandler extends JsonHttpResponseHandler {
    final BCM_MyApplication application;

    public AppListHandler(BCM_MyApplication application) {
        this.application = application;
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        // The list is replaced before parsing starts. If entry 2 of 5 lacks a key, entries 0 and 1
        // stay in appList while onError is reported.
        BCM_MyApplication.appList = new ArrayList<>();
        Log.e("Response : ", response.toString());
        try {
            JSONObject object = new JSONObject(String.valueOf(response));
            // With success other than 1, onError is called.
            application.success = object.getInt("success");

            if (application.success == 1) {
                JSONArray array = object.getJSONArray("data");
                for (int i = 0; i < array.length(); i++) {
                    // Each getString throws JSONException when its key is missing, so one
                    // incomplete entry ends the loop and goes to the catch below.
                    JSONObject appObj = array.getJSONObject(i);
                    String appName = appObj.getString("app_name");
                    String appPackage = appObj.getString("package_name");
                    String appIcon = appObj.getString("app_icon");
                    String privacyPolicy = appObj.getString("privacypolicy");
                    String moreApps = appObj.getString("moreapps");

                    // Ad info
                    String inter = appObj.getString("admob_inter");
                    String banner = appObj.getString("admob_banner");
                    String nativ = appObj.getString("admob_native");
                    String appid = appObj.getString("admob_appid");

                    BCM_MyApplication.AppInfo app = new BCM_MyApplication.AppInfo();
                    app.appName = appName;
                    app.packageName = appPackage;
                    app.appIcon = appIcon;
                    app.privacyPolicy = privacyPolicy;
                    app.moreApps = moreApps;

                    // Only the first entry sets the ad ids and configLoaded. Later entries' ad
                    // fields must still exist but are dropped. An empty data array leaves AdConfig
                    // untouched and still reports success.
                    if (i == 0) {
                        AdConfig.interstitialAdUnitId = inter;
                        AdConfig.bannerAdUnitId = banner;
                        AdConfig.nativeAdId = nativ;
                        AdConfig.appId = appid;
                        AdConfig.configLoaded = true;
                    }

                    BCM_MyApplication.appList.add(app);
                }
                if (application.callback != null) application.callback.onSuccess();
            } else if (application.callback != null) application.callback.onError();
        } catch (JSONException e) {
            e.printStackTrace();
            if (application.callback != null) application.callback.onError();
        }
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, String reponseString, Throwable throwable) {
        Log.e("Response : ", reponseString);
        if (application.callback != null) application.callback.onError();
    }

    @Override
    public final void onRetry(int value) {
        super.onRetry(value);
        // Each retry is reported as an error too, so the callback may receive onError more than
        // once for a single request.
        if (application.callback != null) application.callback.onError();
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        if (application.callback != null) application.callback.onError();
    }
}
