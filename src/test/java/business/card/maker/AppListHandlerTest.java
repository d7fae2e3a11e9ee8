/*
 * Feeds AppListHandler replies built in the test, plus one real post through the application's
 * HTTP client. It records which LoadCallback method the application is told about. Every field of
 * an entry made by app(name) holds "field-name", so each assertion can tell which entry a value
 * came from. The cases are a good two-entry list, an entry missing a field, a failed request, a
 * direct failure call and a 200 reply whose success is 0.
 */
package business.card.maker;

import static business.card.maker.AppRunner.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import business.card.maker.localAd.AdConfig;

import com.loopj.android.http.RequestParams;

import localads.LocalAdsServer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppListHandlerTest {
    /**
     * Callback names are kept in call order, so comparing against a one-item list also proves no
     * second callback fired.
     */
    private final List<String> calls = new ArrayList<>();
    private BCM_MyApplication application;
    private AppListHandler handler;

    @Before
    public void setUp() {
        // Uses the application object that Robolectric created, and replaces its callback before
        // every test.
        application = (BCM_MyApplication) RuntimeEnvironment.getApplication();
        application.callback = new BCM_MyApplication.LoadCallback() {
            @Override
            public void onSuccess() {
                calls.add("success");
            }

            @Override
            public void onError() {
                calls.add("error");
            }
        };
        handler = new AppListHandler(application);
        // AdConfig's fields are static, so a true left over from an earlier test could otherwise
        // satisfy assertTrue.
        AdConfig.configLoaded = false;
    }

    private static JSONObject app(String name) throws Exception {
        JSONObject app = new JSONObject();
        for (String field : new String[]{"app_name", "package_name", "app_icon", "privacypolicy", "moreapps",
            "admob_inter", "admob_banner", "admob_native", "admob_appid"}) {
            // app("one") therefore has app_name "app_name-one", admob_inter "admob_inter-one", and
            // so on.
            app.put(field, field + "-" + name);
        }
        return app;
    }

    private static JSONObject list(JSONObject... apps) throws Exception {
        // Wraps the entries as {"success":1,"data":[...]}, the shape these tests treat as a good
        // reply.
        return new JSONObject().put("success", 1).put("data", new JSONArray(Arrays.asList(apps)));
    }

    @Test
    public void goodListFillsAppListAndAdConfigFromEntryZero() throws Exception {
        handler.onSuccess(200, null, list(app("one"), app("two")));
        assertEquals(2, BCM_MyApplication.appList.size());
        assertEquals("app_name-two", BCM_MyApplication.appList.get(1).appName);
        assertEquals("package_name-two", BCM_MyApplication.appList.get(1).packageName);
        // The ad ids end in "-one" although two entries arrived, which shows they come from entry
        // zero only.
        assertEquals("admob_inter-one", AdConfig.interstitialAdUnitId);
        assertEquals("admob_banner-one", AdConfig.bannerAdUnitId);
        assertEquals("admob_native-one", AdConfig.nativeAdId);
        assertEquals("admob_appid-one", AdConfig.appId);
        assertTrue(AdConfig.configLoaded);
        assertEquals(Arrays.asList("success"), calls);
    }

    @Test
    public void entryMissingAFieldKeepsTheEntriesBeforeIt() throws Exception {
        JSONObject broken = app("two");
        broken.remove("admob_appid");
        handler.onSuccess(200, null, list(app("one"), broken, app("three")));
        // Only the entry before the broken one stays. Entry three is never added, and the callback
        // reports an error once.
        assertEquals(1, BCM_MyApplication.appList.size());
        assertEquals("app_name-one", BCM_MyApplication.appList.get(0).appName);
        assertEquals(Arrays.asList("error"), calls);
    }

    @Test
    public void failedRequestCallsOnError() throws Exception {
        LocalAdsServer.start();
        // The stand-in answers 404 with a body that is no JSON.
        application.client.post("http://www.localads.example/localadservice/missing.php", new RequestParams(), handler);
        // The reply arrives on another thread, so waitFor runs the main looper until a callback
        // has been recorded.
        waitFor(() -> !calls.isEmpty());
        assertEquals(Arrays.asList("error"), calls);
        handler.onFailure(0, null, new IOException("no connection"), (JSONObject) null);
        assertEquals(Arrays.asList("error", "error"), calls);
        // A 200 reply whose success is 0 still ends in onError.
        handler.onSuccess(200, null, new JSONObject().put("success", 0));
        assertEquals(Arrays.asList("error", "error", "error"), calls);
    }
}
