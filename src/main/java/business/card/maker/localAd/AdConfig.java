package business.card.maker.localAd;

/**
 * Ad settings. The switches are fixed when the app is built; the ad ids arrive with the remote app
 * list (AppListHandler copies them from its first entry).
 */
public class AdConfig {
    /**
     * Process-wide statics that keep their values between tests, so AppListHandlerTest resets
     * configLoaded before each one.
     */
    public static boolean adsEnabled = true;
    public static boolean admobEnabled = true;
    public static boolean interstitialEnabled = true;
    /** False until AppListHandler has copied the ad ids. */
    public static boolean configLoaded = false;

    /**
     * All four stay null while configLoaded is false.
     */
    public static String interstitialAdUnitId;
    public static String bannerAdUnitId;
    public static String nativeAdId;
    public static String appId;

    /** The policy page the terms dialog links to when the app list could not be had. */
    public static String policyUrl = "http://www.localads.example/policy/privacy.html";
}
