package app.monetize;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import app.zipcodes.AppUtils;
import app.zipcodes.ContextProvider;

import java.util.Date;

/**
 * Base for banner and interstitial ads; holds the logger and the host whose preferences decide
 * whether ads are shown.
 */
public class AdController {

    public RegistrationInfo logger;
    public AdHost host;

    // marker interface for hosts which integrate ads
    public interface AdHost {
    }

    // ad control configuration structure
    public static class AdConfig {

        public String adUnitId;

        // logger object used for diagnostics and debugging
        public RegistrationInfo logger;

        // host whose preferences decide whether ads may be shown
        public AdHost host;

        // Construct the ad configuration structure
        public AdConfig(RegistrationInfo logger, AdHost host, String adUnitId) {
            this.logger = logger;
            this.host = host;
            this.adUnitId = adUnitId;
        }
    }

    // banner ad, loaded into a layout container of the activity
    public static class BannerAd extends AdController {

        // activity holding the layout container of the banner
        public final Activity activity;

        // configuration used when loading the banner
        public final AdConfig config;

        // layout which will hold the advertising banner
        public RelativeLayout adContainer;

        public BannerAd(Activity activity, AdConfig config) {

            // save the activity
            this.activity = activity;

            // fill in the fundamental attributes
            logger = config.logger;
            host = config.host;

            // save the configuration for later use
            this.config = config;

            // do not show ads at all if it is not allowed to.
            if (!this.isAdsAllowed()) {
                // Only logged here; loadBanner checks again before loading anything.
                this.log("Ads free operation enabled - not loading banners");
            }

        }

        public void loadBanner(int layoutId) {

            if (!this.isAdsAllowed()) {
                this.log("Showing of ads is prohibited");
                return;
            }

            // get the container from the view
            try {
                // A missing id gives null rather than an exception, which the check below handles.
                this.adContainer = this.activity.findViewById(layoutId);
            } catch (Exception e) {
                this.log("Failed finding ad container " + layoutId);
                return;
            }
            if (this.adContainer == null) {
                this.log("Can't find layout container id " + layoutId);
                return;
            }

            // A null ad unit id turns banners off without creating an ad view.
            if (this.config.adUnitId == null) {
                this.log("AdMob is disabled because of NULL value.");
                return;
            }

            // Create the ad view.
            AdView adView = new AdView(this.activity);

            // Size the ads is dependent on the available screen size
            Display d = this.activity.getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            d.getMetrics(outMetrics);
            float widthPixels = outMetrics.widthPixels;
            // Width in dp, e.g. 1080 px at density 2.625 gives 411 dp.
            int layoutWidth = (int) (widthPixels / outMetrics.density);

            // Adaptive banner size: height follows the width, limited to 15% of the screen height
            Context context = this.activity;
            Resources resources;
            DisplayMetrics displayMetrics;
            int screenHeight;
            // Screen height in dp, or -1 when the resources or display metrics cannot be read.
            if (context != null && (resources = (context.getApplicationContext() != null
                    ? context.getApplicationContext() : context).getResources()) != null
                    && (displayMetrics = resources.getDisplayMetrics()) != null
                    && resources.getConfiguration() != null) {
                screenHeight = Math.round(displayMetrics.heightPixels / displayMetrics.density);
            } else {
                screenHeight = -1;
            }
            AdSize adSize;
            if (screenHeight == -1) {
                // Without a screen height the fixed AdSize.SMART_BANNER size is used instead of
                // a computed one.
                adSize = AdSize.SMART_BANNER;
            } else {
                // Cap is 90 dp or 15% of the screen, whichever is smaller, e.g. 731 dp gives
                // round(109.65) = 110, so the cap is 90.
                int maxHeight = Math.min(90, Math.round(screenHeight * 0.15F));
                int height;
                // Height follows the width in tiers, e.g. 411 dp falls in the last tier: 411 / 320
                // * 50 = 64.2, rounded to 64.
                if (layoutWidth > 655) {
                    height = Math.round((layoutWidth / 728.0F) * 90.0F);
                } else if (layoutWidth > 632) {
                    height = 81;
                } else if (layoutWidth > 526) {
                    height = Math.round((layoutWidth / 468.0F) * 60.0F);
                } else if (layoutWidth > 432) {
                    height = 68;
                } else {
                    height = Math.round((layoutWidth / 320.0F) * 50.0F);
                }
                // Never below 50 dp even when 15% of the screen is less, e.g. a 300 dp screen caps
                // at 45 but still gets 50.
                int bannerHeight = Math.max(Math.min(height, maxHeight), 50);
                adSize = new AdSize(layoutWidth, bannerHeight);
            }
            adSize.adaptive = true;

            adView.setAdSize(adSize);
            adView.setAdUnitId(this.config.adUnitId);
            // The banner is moved into adContainer only when the listener reports a successful
            // load.
            adView.setAdListener(new BannerListener(this, adView));
            AdRequest.Builder builder = new AdRequest.Builder();
            AdRequest adRequest = new AdRequest(builder);
            adView.loadAd(adRequest);
        }
    }

    // Status variable represents the state of the interstitial ad
    public static class InterstitialAd extends AdController {

        public String adUnitId;
        public boolean loaded = false;
        /**
         * Set at construction; the loaded flag changes only when InterstitialListener reports.
         */
        public Date lastShownAt = new Date();
        public com.google.android.gms.ads.interstitial.InterstitialAd ad;
        public Activity activity;

        // constructor
        public InterstitialAd(Activity activity, AdConfig config) {
            this.adUnitId = config.adUnitId;
            this.logger = config.logger;
            this.host = config.host;
            this.activity = activity;

            // do not show ads at all if it is not allowed to.
            if (AppUtils.getPrefs(((ContextProvider) config.host).context).getInt("ads_free") == 1) {
                this.logInterstitial("Not loading InterAd because showing of ads is prohibited.");
                return;
            }

            AdRequest.Builder builder = new AdRequest.Builder();
            AdRequest adRequest = new AdRequest(builder);
            // Loading is asynchronous; InterstitialListener fills in ad and loaded later.
            com.google.android.gms.ads.interstitial.InterstitialAd.load(this.activity, this.adUnitId, adRequest,
                    new InterstitialListener(this));
        }

        // write a string to the logger with interstitial-specific message label
        public final void logInterstitial(String s) {
            this.log("Inter: " + s);
        }
    }

    // Ads are allowed unless the host's preferences mark the app as ads free
    public boolean isAdsAllowed() {
        // Without a host there is no preference to read, so ads are allowed.
        if (this.host == null) {
            return true;
        }
        // Only the exact value 1 disables ads; an unset key reads as 0 and allows them.
        return AppUtils.getPrefs(((ContextProvider) this.host).context).
                getInt("ads_free") != 1;
    }

    // write a string to the logger (only when it is not NULL) with our AdMob-specific message label
    public void log(String s) {
        if (this.logger != null) {
            this.logger.log("AppAdMob: " + s);
        }
    }
}
