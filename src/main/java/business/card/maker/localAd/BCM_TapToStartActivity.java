/*
 * Drives the start screen. onCreate asks for storage and camera permissions and registers a
 * receiver that finishes the screen on an "ACTION_CLOSE" broadcast. It installs a load callback on
 * the application before posting the request for the promoted-app list. It also reports a download
 * count once per install. If the list loads, the callback shows the terms dialog and fills the
 * promo grid, then sets up AdMob banner and interstitial ads. On error it shows only the dialog.
 * The start button either shows the loaded interstitial, whose close then opens BCM_MainActivity,
 * or opens that activity directly. Back opens BCM_AdViewExitActivity.
 */
package business.card.maker.localAd;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import business.card.maker.AppListHandler;
import business.card.maker.BCM_MainActivity;
import business.card.maker.BCM_MyApplication;
import business.card.maker.R;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import cz.msebera.android.httpclient.Header;

import net.khirr.android.privacypolicy.PrivacyPolicyDialog;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class BCM_TapToStartActivity extends Activity {

    Context context;
    LinearLayout startButton, moreAppButton, shareButton;
    RelativeLayout localAdLayout;
    InterstitialAd interstitialAd;
    RecyclerView adRecyclerView;
    /**
     * The static list is shared by the grid adapter and the click listener. It starts empty and is
     * replaced by the application's appList reference when loading succeeds, so both read the same
     * list object.
     */
    public static ArrayList<BCM_MyApplication.AppInfo> adItems = new ArrayList<>();
    private CloseReceiver closeReceiver;
    private Vibrator vibrator;
    private Activity activity;
    /**
     * This client posts only the download-count report; the ad-list request goes through the
     * application's own client.
     */
    AsyncHttpClient client = new AsyncHttpClient();
    public boolean longPressed = false;
    /**
     * Holds the "success" integer from the download-count response, which is then shown in a
     * toast.
     */
    int updateCount = 0;

    /**
     * Builds a request carrying a test-device marker and loads it into whatever InterstitialAd the
     * field holds at call time. It is called once after the listener is attached and again after
     * each close, so the next start tap can show a fresh ad.
     */
    final void loadAd() {
        AdRequest adRequest =
            new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID").build();
        interstitialAd.loadAd(adRequest);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.tapstart);
        context = this;
        activity = this;
        // An InterstitialAd exists from the start so the start button's isLoaded() check has an
        // object even if the list callback never fires. With no unit id and no load, it reports
        // not loaded, and the button goes straight to BCM_MainActivity.
        interstitialAd = new InterstitialAd(this);
        try {
            // The runtime check runs only on API levels above LOLLIPOP, that is 22 and up.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                int writePermissionCheck = ContextCompat.checkSelfPermission(context,
                    "android.permission.WRITE_EXTERNAL_STORAGE"
                );

                int cameraPermissionCheck = ContextCompat.checkSelfPermission(context,
                    "android.permission.CAMERA"
                );
                // Permissions are only requested when neither of them is granted
                boolean writePermission = false;
                if (writePermissionCheck == PackageManager.PERMISSION_GRANTED || cameraPermissionCheck == PackageManager.PERMISSION_GRANTED)
                    writePermission = true;
                if (!writePermission) {
                    ActivityCompat.requestPermissions(activity,
                        new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA"}, 1);
                }

            }

            // The receiver finishes this activity when another component broadcasts
            // "ACTION_CLOSE". It is unregistered in onDestroy.
            IntentFilter filter = new IntentFilter("ACTION_CLOSE");
            closeReceiver = new CloseReceiver();
            registerReceiver(closeReceiver, filter);


            BCM_MyApplication myApplication = (BCM_MyApplication) getApplication();
            // The callback is set on the application before the request below is posted, so it is
            // in place when results come back.
            myApplication.callback = new BCM_MyApplication.LoadCallback() {

                @Override
                public void onSuccess() {
                    // adItems now refers to the same list object as appList, not a copy.
                    adItems = BCM_MyApplication.appList;

                    try {
                        // Entry 11's privacy link is used only when the list has at least 12
                        // entries. For example, with 12 apps it uses
                        // adItems.get(11).privacyPolicy; with 11 it falls back to
                        // AdConfig.policyUrl.
                        String policyUrl = adItems.size() > 11 ? adItems.get(11).privacyPolicy : AdConfig.policyUrl;
                        PrivacyPolicyDialog dialog = new PrivacyPolicyDialog(
                            BCM_TapToStartActivity.this,
                            policyUrl,
                            policyUrl);
                        // Cancelling the terms dialog counts as refusing them, and the start
                        // screen is closed.
                        dialog.setOnClickListener(new PrivacyPolicyDialog.OnClickListener() {
                            @Override
                            public void onCancel() {
                                Log.e("Music_MainActivity", "Policies not accepted");
                                BCM_TapToStartActivity.this.finish();
                            }
                        });
                        dialog.addPoliceLine("We DO NOT collect or gather any personal information while you visit, download or upgrade any application, your personal information like your first name and last name, physical addresses, telephone numbers, fax numbers and information stored within your device. We will not collect or store your Personal Information and we will not use, transfer or disclose your Personal Information, excepting the personal information that you submit to us when you create a user account, send an error report or participate in online surveys and other video_activities. In the following circumstances, we may disclose your personal information according to your wish or regulations by law:");
                        dialog.addPoliceLine("Protecting your privacy is important to us. We hope the following statement will help you understand how InstaShot deals with the personal identifiable information ('PII') you may occasionally provide to us via Internet (the'Google Play'Platform)");
                        dialog.addPoliceLine("1. Your prior permission.");
                        dialog.addPoliceLine("2. By the applicable law within or outside your country of residence, legal process, litigation requests.");
                        dialog.addPoliceLine("3. By requests from public and governmental authorities.");
                        dialog.addPoliceLine("2. Ad Networks and Cross Promotion Ads\n\nWe welcome the third parties ad networks for accepting advertisements (banners, interstitials and video ads etc…). In our apps and games, these advertisements authorized to be displayed. Advertisers may use cookies and other web-tracking technologies to collect data, in case that user clicks on any of these advertisements.\n\nWe promote third parties games, apps and services in different types of ways. That might include cross promoting of third parties games or app while you are using a different games or apps of ours.\n\nWe display ads to cross promote apps and games of third parties.\n\nWe do not gather or share any of your personal identification information to display ads.");
                        dialog.addPoliceLine("Privacy Policy Changes.");
                        dialog.addPoliceLine("Our Privacy Policy may change from time to time, we will post any privacy policy changes on this page, so please review it periodically. We may provide you additional forms of notice of modifications or updates as appropriate under the circumstances.");
                        dialog.setTitleTextColor(Color.parseColor("#222222"));
                        dialog.setAcceptButtonColor(ContextCompat.getColor(BCM_TapToStartActivity.this, R.color.colorAccent));
                        dialog.setTitle("Terms of Service");
                        dialog.setTermsOfServiceSubtitle("If you click on {accept}, you acknowledge that it makes the content present and all the content of our {terms}Terms of Service{/terms} and implies that you have read our {privacy}Privacy Policy{privacy}.");
                        // Dialog errors are swallowed so the grid and ads below are still set up.
                        dialog.show();
                    } catch (Exception e1) {
                    }
                    // The promo area was hidden at the end of onCreate and becomes visible only
                    // here, after a successful load.
                    localAdLayout.setVisibility(View.VISIBLE);
                    // The grid is built only for a non-empty list. It uses the same frozen,
                    // four-column vertical layout as the exit screen.
                    if (adItems != null && adItems.size() > 0) {

                        adRecyclerView = (RecyclerView) findViewById(R.id.ad_recycle_view);
                        adRecyclerView.setHasFixedSize(true);
                        adRecyclerView.setLayoutFrozen(true);
                        GridLayoutManager layoutManager = new GridLayoutManager(BCM_TapToStartActivity.this, 4);
                        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
                        adRecyclerView.setLayoutManager(layoutManager);
                        AdListAdapter adapter = new AdListAdapter(context);
                        adRecyclerView.setAdapter(adapter);
                        AdClickHelper.attach(adRecyclerView).onItemClickListener = new AdClickHelper.OnItemClickListener() {
                            @Override
                            public void onItemClick(int rowno) {
                                // The row index picks a package name out of the static adItems,
                                // and an ACTION_VIEW intent for its store page is started.
                                String url = BCM_TapToStartActivity.adItems.get(rowno).packageName;
                                try {
                                    context.startActivity(
                                        new Intent(
                                            "android.intent.action.VIEW",
                                            Uri.parse("http://play.google.com/store/apps/details?id=" + url)
                                        )
                                    );
                                } catch (ActivityNotFoundException anfe) {
                                    context.startActivity(
                                        new Intent(
                                            "android.intent.action.VIEW",
                                            Uri.parse("http://play.google.com/store/apps/details?id=" + url)
                                        )
                                    );
                                }
                            }
                        };
                    }

                    // The Mobile Ads SDK is initialised with the configured app id before the
                    // banner and interstitial are requested.
                    MobileAds.initialize(BCM_TapToStartActivity.this, AdConfig.appId);
                    try {
                        // The banner is added only when ads are enabled. Any exception is
                        // swallowed, leaving the l_adview container empty.
                        if (AdConfig.adsEnabled) {
                            AdView ad = new AdView(getApplicationContext());
                            AdRequest adRequest
                                = new AdRequest.Builder().build();
                            ad.setAdUnitId(AdConfig.bannerAdUnitId);
                            ad.setAdSize(AdSize.BANNER);
                            ad.loadAd(adRequest);
                            ((LinearLayout) findViewById(R.id.l_adview)).addView(ad);

                        }
                    } catch (Exception exception) {
                    }

                    // This replaces the placeholder from onCreate, so the start button now checks
                    // the ad configured here.
                    interstitialAd = new InterstitialAd(BCM_TapToStartActivity.this);
                    // An interstitial is requested only when both interstitialEnabled and
                    // adsEnabled are true. Otherwise this new object is never loaded, and taps go
                    // straight to BCM_MainActivity.
                    if (AdConfig.interstitialEnabled) {
                        try {
                            if (AdConfig.adsEnabled) {
                                interstitialAd.setAdUnitId(AdConfig.interstitialAdUnitId);
                                interstitialAd.setAdListener(new AdListener() {

                                    @Override
                                    public void onAdClosed() {
                                        // Navigation to the main screen happens here, after the ad
                                        // is dismissed, because the start button only shows the ad
                                        // and does not navigate itself.
                                        Intent in = new Intent(BCM_TapToStartActivity.this, BCM_MainActivity.class);
                                        in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(in);
                                        loadAd();
                                    }

                                    @Override
                                    public void onAdLoaded() {

                                    }
                                });
                                loadAd();

                            }
                        } catch (Exception exception) {
                        }
                    }
                }

                // On a failed list load, only the terms dialog is shown, using the default policy
                // URL. The promo area stays hidden, and no banner or interstitial is set up.
                @Override
                public void onError() {
                    try {
                        PrivacyPolicyDialog dialog = new PrivacyPolicyDialog(
                            BCM_TapToStartActivity.this,
                            AdConfig.policyUrl,
                            AdConfig.policyUrl);
                        dialog.setOnClickListener(new PrivacyPolicyDialog.OnClickListener() {
                            @Override
                            public void onCancel() {
                                Log.e("Music_MainActivity", "Policies not accepted");
                                BCM_TapToStartActivity.this.finish();
                            }
                        });
                        dialog.addPoliceLine("We DO NOT collect or gather any personal information while you visit, download or upgrade any application, your personal information like your first name and last name, physical addresses, telephone numbers, fax numbers and information stored within your device. We will not collect or store your Personal Information and we will not use, transfer or disclose your Personal Information, excepting the personal information that you submit to us when you create a user account, send an error report or participate in online surveys and other video_activities. In the following circumstances, we may disclose your personal information according to your wish or regulations by law:");
                        dialog.addPoliceLine("Protecting your privacy is important to us. We hope the following statement will help you understand how InstaShot deals with the personal identifiable information ('PII') you may occasionally provide to us via Internet (the'Google Play'Platform)");
                        dialog.addPoliceLine("1. Your prior permission.");
                        dialog.addPoliceLine("2. By the applicable law within or outside your country of residence, legal process, litigation requests.");
                        dialog.addPoliceLine("3. By requests from public and governmental authorities.");
                        dialog.addPoliceLine("2. Ad Networks and Cross Promotion Ads\n\nWe welcome the third parties ad networks for accepting advertisements (banners, interstitials and video ads etc…). In our apps and games, these advertisements authorized to be displayed. Advertisers may use cookies and other web-tracking technologies to collect data, in case that user clicks on any of these advertisements.\n\nWe promote third parties games, apps and services in different types of ways. That might include cross promoting of third parties games or app while you are using a different games or apps of ours.\n\nWe display ads to cross promote apps and games of third parties.\n\nWe do not gather or share any of your personal identification information to display ads.");
                        dialog.addPoliceLine("Privacy Policy Changes.");
                        dialog.addPoliceLine("Our Privacy Policy may change from time to time, we will post any privacy policy changes on this page, so please review it periodically. We may provide you additional forms of notice of modifications or updates as appropriate under the circumstances.");
                        dialog.setTitleTextColor(Color.parseColor("#222222"));
                        dialog.setAcceptButtonColor(ContextCompat.getColor(BCM_TapToStartActivity.this, R.color.colorAccent));
                        dialog.setTitle("Terms of Service");
                        dialog.setTermsOfServiceSubtitle("If you click on {accept}, you acknowledge that it makes the content present and all the content of our {terms}Terms of Service{/terms} and implies that you have read our {privacy}Privacy Policy{privacy}.");
                        dialog.show();
                    } catch (Exception e1) {
                    }
                }
            };

            // The app's own package name is sent as "packagename". AppListHandler, built with the
            // application, receives the response.
            RequestParams params = new RequestParams();
            params.put("packagename", myApplication.getApplicationContext()
                .getPackageName());

            myApplication.client.post("http://www.localads.example/localadservice/getalladsnew.php", params,
                new AppListHandler(myApplication));

            SharedPreferences prefs =
                PreferenceManager.getDefaultSharedPreferences(context);
            // The "install_pref_vd" flag records that the download count was already reported.
            boolean isDownloadCountUpdated = prefs.getBoolean("install_pref_vd", false);

            // The download counter is reported only once per install
            if (!isDownloadCountUpdated) {
                RequestParams params3 = new RequestParams();
                params3.put("packagename", context.getPackageName());
                client.post("http://www.localads.example/localadservice/updatedownloadcount.php", params3,
                    new JsonHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                            Log.e("Response : ", response.toString());
                            try {
                                JSONObject jsonRootObject = new JSONObject(String.valueOf(response));
                                // The response is re-parsed from its string form, and its integer
                                // "success" field is stored.
                                updateCount = jsonRootObject.getInt("success");

                                Toast.makeText(getApplicationContext(), "updatecounter = " + updateCount, Toast.LENGTH_LONG).show();

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
                        }

                    });
                // The flag is written as soon as the request is queued, not when it succeeds, so a
                // failed report is not retried on later launches.
                SharedPreferences.Editor edit = prefs.edit();
                edit.putBoolean("install_pref_vd", true);
                edit.apply();
            }
        } catch (Exception e) {
        }

        // The views are looked up after the try block so the buttons are wired even if setup
        // inside it threw.
        startButton = (LinearLayout) findViewById(R.id.btn_taptostart);
        shareButton = (LinearLayout) findViewById(R.id.btn_shareapp);
        moreAppButton = (LinearLayout) findViewById(R.id.btn_moreapp);
        localAdLayout = (RelativeLayout) findViewById(R.id.ll_localad);
        // The promo area starts hidden and is shown only by the success callback.
        localAdLayout.setVisibility(View.GONE);

        shareButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The app's label resource becomes the share subject; the body carries the store
                // link.
                int stringId = BCM_TapToStartActivity.this.getApplicationInfo().labelRes;
                Intent sharingIntent = new Intent("android.intent.action.SEND");
                sharingIntent.setType("text/plain");
                String shareBody = "Install this cool application: " + " " + "https://play.google.com/store/apps/details?id=business.card.maker";
                sharingIntent.putExtra("android.intent.extra.SUBJECT", activity.getString(stringId));
                sharingIntent.putExtra("android.intent.extra.TEXT", shareBody);
                BCM_TapToStartActivity.this.startActivity(Intent.createChooser(sharingIntent, "Share link:"));
            }
        });

        // When an interstitial is loaded, the tap only shows it, and navigation waits for
        // onAdClosed. In every other case BCM_MainActivity opens at once, with CLEAR_TOP removing
        // any activities above an existing instance.
        startButton.setOnClickListener(new View.OnClickListener() {

            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                if (AdConfig.adsEnabled) {
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    } else {
                        Intent in = new Intent(BCM_TapToStartActivity.this, BCM_MainActivity.class);
                        in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(in);

                    }
                } else {
                    Intent in = new Intent(BCM_TapToStartActivity.this, BCM_MainActivity.class);
                    in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(in);
                }
            }
        });

        // A long press vibrates for 400 ms and then follows the same ad-or-navigate path as a tap.
        // Returning true consumes the event, so the normal click does not fire as well.
        startButton.setOnLongClickListener(new View.OnLongClickListener() {

            @SuppressLint({"WrongConstant", "MissingPermission"})
            @Override
            public boolean onLongClick(View v) {
                longPressed = true;
                vibrator = (Vibrator) getSystemService("vibrator");
                vibrator.vibrate(400);
                if (AdConfig.adsEnabled) {
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    } else {
                        Intent in = new Intent(BCM_TapToStartActivity.this, BCM_MainActivity.class);
                        in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(in);
                    }
                } else {
                    Intent in = new Intent(BCM_TapToStartActivity.this, BCM_MainActivity.class);
                    in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(in);
                }
                return true;
            }
        });

        moreAppButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // This opens the store listing for this app's own package.
                final Uri marketUri = Uri.parse("market://details?id=" + getPackageName());
                Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
                // These flags open the store in a separate task that is kept out of this app's
                // history.
                marketIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

                try {
                    startActivity(marketIntent);
                    Log.e("raet app", "successfully");
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent("android.intent.action.VIEW",
                        Uri.parse("http://play.google.com/store/apps/details?id="
                            + getPackageName())));
                }
            }
        });
    }


    protected void onDestroy() {
        super.onDestroy();
        // This unregisters the receiver registered in onCreate.
        unregisterReceiver(closeReceiver);
    }

    @Override
    public void onBackPressed() {

        // Back does not finish the start screen. It opens the exit screen on top without a
        // transition, leaving this activity underneath so the exit screen's No button can return
        // to it.
        Intent in = new Intent(context, BCM_AdViewExitActivity.class);
        in.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(in);

    }

    /**
     * Each bind reads the static adItems, so the grid always reflects whatever list the field
     * currently points to.
     */
    final public class AdListAdapter extends RecyclerView.Adapter {
        Context context;

        public AdListAdapter(Context context) {
            this.context = context;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adview_listitem, parent, false);
            return new AdViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {

            AdViewHolder trendingViewHolder = (AdViewHolder) viewHolder;
            // All binding is inside the try block, so a failed image load or a bad index leaves
            // the cell partly or wholly blank rather than crashing the list.
            try {
                Picasso.with(context).load(adItems.get(i).appIcon).into(trendingViewHolder.icon, null);
                trendingViewHolder.title.setText(adItems.get(i).appName);
                trendingViewHolder.title.setTextSize(11f);
                trendingViewHolder.title.setSelected(true);
            } catch (Exception e) {
            }
        }

        @Override
        public int getItemCount() {
            return adItems.size();
        }

    }

    protected void onResume() {

        super.onResume();
    }


    /**
     * This inner receiver finishes the outer start screen when the broadcast action equals
     * "ACTION_CLOSE".
     */
    final class CloseReceiver extends BroadcastReceiver {
        CloseReceiver() {
        }

        public void onReceive(Context context, Intent intent) {
            Log.e("FirstReceiver", "FirstReceiver");
            if (intent.getAction().equals("ACTION_CLOSE")) {
                BCM_TapToStartActivity.this.finish();
            }
        }
    }

    /**
     * The grant results are not examined, and the screen carries on the same way whether or not
     * the permissions were granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

}
