/*
 * Hosts the main screen: a toolbar, a navigation drawer and a fragment container that starts on
 * the add-card fragment, plus a banner and an interstitial ad when AdConfig allows them. Every
 * drawer action stores a code in pendingAction. If ad config is loaded and an interstitial is
 * ready, the ad is shown and onAdClosed runs the action later; otherwise the action runs at once.
 * A delayed runnable shows the interstitial after 30 seconds under code 5, which runs nothing.
 * Storage permissions are requested on each creation.
 */
package business.card.maker;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import business.card.maker.data.CardStore;
import business.card.maker.localAd.AdConfig;

import java.util.ArrayList;
import java.util.List;

public class BCM_MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Reused for both the ACTION_SEND share intent and the Play Store ACTION_VIEW intent; only the
     * last one built is kept.
     */
    private Intent shareIntent;
    private FragmentTransaction fragmentTransaction;

    private InterstitialAd interstitialAd;
    /**
     * Which drawer action to run when the interstitial closes: 1 add card, 2 card box, 3 share, 4
     * about, 5 the timed ad with nothing to run. It starts at 0, which matches no branch in
     * onAdClosed.
     */
    private int pendingAction;
    /** Runs the timed interstitial; onDestroy removes what it still holds. */
    private final Handler handler = new Handler();

    /**
     * Requests the next interstitial for the unit id set in onCreate. It is called again after
     * each close because a shown interstitial must be reloaded before it can appear again.
     */
    private void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();

        interstitialAd.loadAd(adRequest);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            requestStoragePermissions();
        } else {
            requestStoragePermissions();
        }

        // The banner needs both flags because its unit id comes from AdConfig, which is filled
        // from the first app-list entry. Without config the adView1 container stays empty.
        if (AdConfig.adsEnabled && AdConfig.configLoaded) {

            AdView mAdView = new AdView(getApplicationContext());
            AdRequest adRequest = new AdRequest.Builder().build();

            mAdView.setAdUnitId(AdConfig.bannerAdUnitId);
            mAdView.setAdSize(AdSize.BANNER);

            mAdView.loadAd(adRequest);
            ((LinearLayout) findViewById(R.id.adView1)).addView(mAdView);
        }

        // Created even when ads are off, so the isLoaded checks elsewhere have an object to call.
        // With no unit id and no load it stays unloaded, and drawer actions run directly.
        interstitialAd = new InterstitialAd(this);

        if (AdConfig.adsEnabled) {
            try {
                if (AdConfig.configLoaded) {
                    interstitialAd.setAdUnitId(AdConfig.interstitialAdUnitId);

                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                        }

                        // Runs the action that onNavigationItemSelected deferred. Each branch
                        // repeats that method's no-ad path, so a change to one must be mirrored in
                        // the other.
                        @Override
                        public void onAdClosed() {
                            if (pendingAction == 1) {
                                BCM_AddCardFragment fragment = new BCM_AddCardFragment();
                                fragmentTransaction = getSupportFragmentManager().beginTransaction();
                                fragmentTransaction.replace(R.id.fragment_container, fragment);
                                fragmentTransaction.commit();

                                loadInterstitialAd();
                            }

                            if (pendingAction == 2) {
                                // Inside the listener, this is the AdListener, so the application
                                // context stands in for the activity context used in the drawer
                                // path.
                                CardStore cardStore = new CardStore(getApplicationContext());
                                List<?> cardArray = cardStore.getAllCards();
                                int total = cardArray.size();
                                if (total != 0) {
                                    BCM_CardboxFragment fragment = new BCM_CardboxFragment();
                                    fragmentTransaction = getSupportFragmentManager().beginTransaction();
                                    fragmentTransaction.replace(R.id.fragment_container, fragment);
                                    fragmentTransaction.commit();
                                } else {
                                    Toast.makeText(getApplicationContext(), "No card to display", Toast.LENGTH_SHORT).show();
                                }

                                loadInterstitialAd();
                            }

                            if (pendingAction == 3) {
                                shareIntent = new Intent();
                                shareIntent.setAction(Intent.ACTION_SEND);
                                String bundle_id = getPackageName();
                                shareIntent.putExtra(Intent.EXTRA_TEXT, "Make your own business and visiting car now\n " +
                                        "https://play.google.com/store/apps/details?id=" + bundle_id);
                                shareIntent.setType("text/plain");
                                startActivity(shareIntent);

                                loadInterstitialAd();
                            }

                            if (pendingAction == 4) {
                                shareIntent = new Intent(Intent.ACTION_VIEW);
                                String bundle_id = getPackageName();
                                shareIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + bundle_id));
                                startActivity(shareIntent);

                                loadInterstitialAd();
                            }

                            // Code 5 comes from the timed show in onCreate, so closing that ad
                            // only reloads the next one.
                            if (pendingAction == 5) {

                            }

                            // Reloads after every close, including code 5 and the initial 0, so an
                            // interstitial is requested again whatever was pending.
                            loadInterstitialAd();
                        }
                    });

                    // The first load happens only inside the configLoaded branch, after the unit
                    // id and listener are set, because the ads SDK needs the unit id before
                    // loadAd.
                    loadInterstitialAd();
                }
            } catch (Exception e) {
            }
        }

        // The add-card fragment is shown on every creation, regardless of ads or permissions.
        BCM_AddCardFragment fragment = new BCM_AddCardFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, fragment);
        transaction.commit();

        // The toggle ties the toolbar's drawer icon to the drawer; syncState makes the icon match
        // the drawer's current open state.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        //Show interstitial after 30 seconds
        handler.postDelayed(new Runnable() {
            // Fires once, 30000 ms after onCreate, and shows the ad only if it is loaded at that
            // moment. Setting code 5 first stops a stale code from an earlier drawer tap from
            // replaying when this ad closes; for example, a leftover 3 would relaunch share.
            public void run() {
                if (AdConfig.configLoaded) {
                    if (interstitialAd.isLoaded()) {
                        pendingAction = 5;
                        interstitialAd.show();
                    }
                }
            }
        }, 30000);
    }

    @Override
    protected void onDestroy() {
        // Drops the 30-second runnable if it has not run yet, so it never shows an ad for a
        // destroyed activity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first; only with the drawer closed does it fall through to
        // the default back handling.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Rate opens this app's Play Store page, built from the package name; other ids go to the
        // default handling.
        if (id == R.id.action_rate) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Stores the action code before deciding, because onAdClosed reads pendingAction once the ad
     * goes away. Each item takes one of three paths: config loaded and ad ready shows the ad and
     * defers the action; config loaded but ad not ready runs it now; no config runs it now. The
     * drawer closes and true is returned for every id, known or not.
     */
    @SuppressLint("WrongConstant")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.nav_add_new_card) {
            pendingAction = 1;
            if (AdConfig.configLoaded) {
                if (interstitialAd.isLoaded())
                    interstitialAd.show();
                else {
                    BCM_AddCardFragment fragment = new BCM_AddCardFragment();
                    fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.fragment_container, fragment);
                    fragmentTransaction.commit();
                }
            } else {
                BCM_AddCardFragment fragment = new BCM_AddCardFragment();
                fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.fragment_container, fragment);
                fragmentTransaction.commit();
            }
        } else if (id == R.id.nav_cardbox) {
            pendingAction = 2;
            if (AdConfig.configLoaded) {
                if (interstitialAd.isLoaded())
                    interstitialAd.show();
                else {
                    // The card box opens only when CardStore returns at least one card. With zero
                    // cards a short toast appears and the current fragment stays.
                    CardStore cardStore = new CardStore(this);
                    List<?> cardArray = cardStore.getAllCards();
                    int total = cardArray.size();
                    if (total != 0) {
                        BCM_CardboxFragment fragment = new BCM_CardboxFragment();
                        fragmentTransaction = getSupportFragmentManager().beginTransaction();
                        fragmentTransaction.replace(R.id.fragment_container, fragment);
                        fragmentTransaction.commit();
                    } else {
                        Toast.makeText(this, "No card to display", Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                CardStore cardStore = new CardStore(this);
                List<?> cardArray = cardStore.getAllCards();
                int total = cardArray.size();
                if (total != 0) {
                    BCM_CardboxFragment fragment = new BCM_CardboxFragment();
                    fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.fragment_container, fragment);
                    fragmentTransaction.commit();
                } else {
                    Toast.makeText(this, "No card to display", Toast.LENGTH_SHORT).show();
                }
            }

        } else if (id == R.id.nav_share) {
            // Share sends plain text holding the Play Store link for getPackageName(), and the
            // system routes it to a handler.
            pendingAction = 3;
            if (AdConfig.configLoaded) {
                if (interstitialAd.isLoaded())
                    interstitialAd.show();
                else {
                    shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    String bundle_id = this.getPackageName();
                    shareIntent.putExtra(Intent.EXTRA_TEXT, "Make your own business and visiting car now\n " +
                            "https://play.google.com/store/apps/details?id=" + bundle_id);
                    shareIntent.setType("text/plain");
                    startActivity(shareIntent);
                }
            } else {
                shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                String bundle_id = this.getPackageName();
                shareIntent.putExtra(Intent.EXTRA_TEXT, "Make your own business and visiting car now\n " +
                        "https://play.google.com/store/apps/details?id=" + bundle_id);
                shareIntent.setType("text/plain");
                startActivity(shareIntent);
            }
        } else if (id == R.id.nav_about) {
            // About opens the same Play Store page as the rate menu item.
            pendingAction = 4;
            if (AdConfig.configLoaded) {
                if (interstitialAd.isLoaded())
                    interstitialAd.show();
                else {
                    shareIntent = new Intent(Intent.ACTION_VIEW);
                    String bundle_id = this.getPackageName();
                    shareIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + bundle_id));
                    startActivity(shareIntent);
                }
            } else {
                shareIntent = new Intent(Intent.ACTION_VIEW);
                String bundle_id = this.getPackageName();
                shareIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + bundle_id));
                startActivity(shareIntent);
            }
        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Builds a list from the two checkSelfPermission results. When the list is empty it returns
     * true without prompting; otherwise it asks for the listed permissions under request code 1
     * and returns false. onCreate ignores the return value, so screen setup goes on while the
     * prompt is open.
     */
    private boolean requestStoragePermissions() {

        int hasReadPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        int hasWritePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        List<String> permissions = new ArrayList<String>();
        if (hasWritePermission != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (hasReadPermission != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (permissions.isEmpty()) {
            return true;
        } else {
            String[] params = permissions.toArray(new String[permissions.size()]);
            ActivityCompat.requestPermissions(this, params, 1);
        }

        return false;
    }


    /**
     * Request code 1 is the one used by requestStoragePermissions. Both cases return or break
     * without reading the grant values, so the answer changes no state here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 0:
                if (grantResults.length > 0)
                    return;
                break;
            case 1:
                if (grantResults.length > 0)
                    return;
                break;
        }
    }


}
