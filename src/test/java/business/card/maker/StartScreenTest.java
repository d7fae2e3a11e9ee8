/*
 * Robolectric tests that drive the start screen, BCM_TapToStartActivity, through AppRunner's
 * start, next and waitFor helpers, with LocalAdsServer supplying the app list. Each test checks
 * one behaviour: the permission request and buttons, the promotion grid and its store links, the
 * terms dialog after both a loaded and a failed list, the download report on first start only, tap
 * and long press, the share and more-apps intents, and the exit screen reached by back. Several
 * checks read static state that the start fills in, namely BCM_MyApplication.appList and the
 * AdConfig fields, so they rely on start() returning only after that state is set.
 */
package business.card.maker;

import static business.card.maker.AppRunner.next;
import static business.card.maker.AppRunner.start;
import static business.card.maker.AppRunner.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.TextView;

import business.card.maker.localAd.AdConfig;
import business.card.maker.localAd.BCM_AdViewExitActivity;
import business.card.maker.localAd.BCM_TapToStartActivity;

import localads.LocalAdsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {

    /**
     * Returns the URL of the first link in the dialog's message text. The message must be a
     * Spanned holding at least one URLSpan, or the cast or the [0] index throws.
     */
    private static String policyLink(AlertDialog dialog) {
        Spanned message = (Spanned) ((TextView) dialog.findViewById(android.R.id.message)).getText();
        return message.getSpans(0, message.length(), URLSpan.class)[0].getURL();
    }

    @Test
    public void launchAsksPermissionAndLoadsTheAppList() throws Exception {
        BCM_TapToStartActivity activity = start();
        // Both permissions are expected in one request, and in this order.
        assertArrayEquals(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA"},
            shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertTrue(activity.findViewById(R.id.btn_taptostart).isShown());
        assertTrue(activity.findViewById(R.id.btn_shareapp).isShown());
        assertTrue(activity.findViewById(R.id.btn_moreapp).isShown());
        // The 12 entries are the app list loaded during start().
        assertEquals(12, BCM_MyApplication.appList.size());
    }

    @Test
    public void promotionGridShowsTheAppsAndOpensTheirStorePage() throws Exception {
        BCM_TapToStartActivity activity = start();
        // The ad settings must already be loaded when start() returns, and the unit ids must be
        // the ones this test expects.
        assertTrue(AdConfig.configLoaded);
        assertEquals("inter-01", AdConfig.interstitialAdUnitId);
        assertEquals("banner-01", AdConfig.bannerAdUnitId);
        RecyclerView grid = activity.findViewById(R.id.ad_recycle_view);
        assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // All 12 entries must be laid out as child views at once, or getChildAt below would not
        // reach them.
        assertEquals(12, grid.getChildCount());
        assertEquals("Invoice Pad", ((TextView) grid.getChildAt(1).findViewById(R.id.title)).getText().toString());
        // Child 1 is the second app. Its click must open the web store page built from that app's
        // package id, not a market: link.
        grid.getChildAt(1).performClick();
        assertEquals(Uri.parse("http://play.google.com/store/apps/details?id=com.example.invoicepad"),
            shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void termsDialogLinksThePolicyAndDecliningClosesTheStartScreen() throws Exception {
        BCM_TapToStartActivity activity = start();
        // The dialog that start() left open is the Terms of Service dialog.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Terms of Service", shadowOf(dialog).getTitle().toString());
        // The first link in the message must equal the policy of entry 11, the last of the 12
        // apps.
        assertEquals(BCM_MyApplication.appList.get(11).privacyPolicy, policyLink(dialog));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // AlertDialog button clicks are handed to the main looper as messages, so the looper must
        // idle before the decline has any effect.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void termsDialogShowsWhenTheListFails() throws Exception {
        BCM_TapToStartActivity activity = start();
        ((BCM_MyApplication) activity.getApplication()).callback.onError();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Without a list, the link falls back to the fixed AdConfig.policyUrl.
        assertEquals(AdConfig.policyUrl, policyLink(dialog));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Accepting only closes the dialog. The start screen must stay open.
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void downloadCountIsReportedOnTheFirstStartOnly() throws Exception {
        // The count is read before starting, and the test later compares against this baseline
        // rather than against zero.
        final int before = LocalAdsServer.downloads("business.card.maker");
        start();
        // The report goes out on another thread and ends in a toast, so the test polls for the
        // toast instead of asserting at once.
        waitFor(() -> "updatecounter = 1".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before + 1, LocalAdsServer.downloads("business.card.maker"));
        Context context = RuntimeEnvironment.getApplication();
        // The preference stored after the first report is what the second start finds.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("install_pref_vd", false));
        ShadowToast.reset();
        start();
        // The second start gets 200 ms in which any report would have reached the server. Neither
        // an unchanged count nor an empty toast proves anything unless that wait comes first.
        Thread.sleep(200);
        assertEquals(before + 1, LocalAdsServer.downloads("business.card.maker"));
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tapToStartOpensTheMainScreenAndLongPressAlsoVibrates() throws Exception {
        // Only create() runs here, so the tap comes before the app list has loaded.
        BCM_TapToStartActivity early = Robolectric.buildActivity(BCM_TapToStartActivity.class).create().get();
        // Before the app list has arrived.
        early.findViewById(R.id.btn_taptostart).performClick();
        next(early, BCM_MainActivity.class);
        BCM_TapToStartActivity activity = start();
        activity.findViewById(R.id.btn_taptostart).performClick();
        next(activity, BCM_MainActivity.class);
        // A long press must set longPressed, vibrate for 400 ms and still open the main screen.
        activity.findViewById(R.id.btn_taptostart).performLongClick();
        assertTrue(activity.longPressed);
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        assertEquals(400, shadowOf(vibrator).getMilliseconds());
        next(activity, BCM_MainActivity.class);
    }

    @Test
    public void shareAndMoreApps() throws Exception {
        BCM_TapToStartActivity activity = start();
        activity.findViewById(R.id.btn_shareapp).performClick();
        // Sharing goes through a chooser that wraps the ACTION_SEND intent.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Business Card Maker", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Install this cool application:"));

        activity.findViewById(R.id.btn_moreapp).performClick();
        // By default Robolectric starts any intent, so the first click records the market: link.
        assertEquals(Uri.parse("market://details?id=business.card.maker"), shadowOf(activity).getNextStartedActivity().getData());
        // No market app: the store's web page opens instead.
        shadowOf(activity.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=business.card.maker"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, browser);
        activity.findViewById(R.id.btn_moreapp).performClick();
        assertEquals(web.getData(), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void backOpensTheExitScreen() throws Exception {
        BCM_TapToStartActivity activity = start();
        activity.onBackPressed();
        // Back must open the exit screen instead of finishing.
        BCM_AdViewExitActivity exit = next(activity, BCM_AdViewExitActivity.class);
        RecyclerView grid = exit.findViewById(R.id.ad_recycle_view_trending);
        assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // The adapter holds all 12 apps.
        assertEquals(12, grid.getAdapter().getItemCount());
        // Child 2 here opens a market: link, while the start screen's grid opens web links.
        grid.getChildAt(2).performClick();
        assertEquals(Uri.parse("market://details?id=com.example.logosketch"), shadowOf(exit).getNextStartedActivity().getData());

        exit.onBackPressed();
        // Back on the exit screen must not close it.
        assertFalse(exit.isFinishing());
        exit.findViewById(R.id.exit_no).performClick();
        Intent back = shadowOf(exit).getNextStartedActivity();
        // Choosing No starts the start screen again.
        assertEquals(BCM_TapToStartActivity.class.getName(), back.getComponent().getClassName());
        exit.findViewById(R.id.exit_yes).performClick();
        assertTrue(exit.isFinishing());
    }
}
