/*
 * Robolectric tests of the ad code, driven through the main screen. They check the banner's
 * presence, size and unit on two screens, and how its height steps with screen size. They also
 * check that interstitials are at least two minutes apart across pause and resume, and that the
 * ads_free setting stops every ad and writes the expected log lines.
 */
package es.garlelor.germanypostalcodes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;

import app.monetize.AdController;
import app.zipcodes.AppUtils;

import es.garlelor.ziplib.ActivityBrowser;

import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class AdsTest extends TestApp {
    /**
     * Asserts that the container is visible and holds exactly one child, then returns that child
     * as the banner. A missing or extra view therefore fails before the caller's own checks run.
     */
    static AdView banner(android.app.Activity activity, int container) {
        RelativeLayout bar = activity.findViewById(container);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(1, bar.getChildCount());
        return (AdView) bar.getChildAt(0);
    }

    @Test
    public void bannerShowsOnMainAndBrowserScreens() {
        ActivityMain main = MainActionsTest.munich();
        AdView banner = banner(main, R.id.ads_bar);
        assertEquals("Ad", banner.getText().toString());
        assertEquals(320, banner.adSize.width);
        assertEquals(50, banner.adSize.height);
        // Tapping row 0 and choosing index 2 picks the dialog's link entry. The browser activity
        // is then built from the intent that this started.
        tap(main, 0);
        choose(2);
        ActivityBrowser browser = Robolectric.buildActivity(ActivityBrowser.class, started(main)).setup().get();
        assertEquals("germanypostalcodes-banner", banner(browser, R.id.ads_bar_browser).adUnitId);
    }

    @Test
    public void bannerHeightFollowsWidthInTiersWithinCaps() {
        ActivityMain main = launch();
        String[] screens = {"w700dp-h1000dp", "w640dp-h1000dp", "w600dp-h1000dp", "w480dp-h1000dp", "w400dp-h1000dp",
                "w700dp-h400dp", "w400dp-h300dp"};
        // Expected heights, in the same order as screens. Widths from 700dp down to 400dp at
        // 1000dp tall give 87 down to 63. The short screens get 60 and 50.
        int[] heights = {87, 81, 77, 68, 63, 60, 50};
        for (int i = 0; i < screens.length; i++) {
            RuntimeEnvironment.setQualifiers(screens[i]);
            new AdController.BannerAd(main, AppUtils.createAdConfig(main)).loadBanner(R.id.ads_bar);
            idle();
            assertEquals(screens[i], heights[i], banner(main, R.id.ads_bar).adSize.height);
        }
    }

    @Test
    public void interstitialShowsAtMostOnceEveryTwoMinutes() {
        ActivityController<ActivityMain> controller = start(null);
        AdController.InterstitialAd ad = controller.get().adManager;
        assertTrue(ad.loaded);
        // At 119 seconds ago the resume shows nothing. At 121 seconds it shows once. The immediate
        // third resume is blocked because that show set the time again.
        ad.lastShownAt = new Date(new Date().getTime() - 119000L);
        controller.pause().resume();
        assertEquals(0, ad.ad.shown);
        ad.lastShownAt = new Date(new Date().getTime() - 121000L);
        controller.pause().resume();
        assertEquals(1, ad.ad.shown);
        controller.pause().resume();
        assertEquals(1, ad.ad.shown);
        assertTrue(logged("Won't show ad because the other one was too recent"));
    }

    @Test
    public void adsFreeLoadsAndShowsNoAds() {
        prefs().edit().putInt("ads_free", 1).commit();
        ActivityController<ActivityMain> controller = start(null);
        // An epoch timestamp would allow a show on time alone, so any block here comes from the
        // ads_free setting.
        controller.get().adManager.lastShownAt = new Date(0);
        controller.pause().resume();
        assertNull(controller.get().adManager.ad);
        assertFalse(controller.get().adManager.loaded);
        assertEquals(0, ((RelativeLayout) controller.get().findViewById(R.id.ads_bar)).getChildCount());
        assertTrue(logged("Not loading InterAd because showing of ads is prohibited."));
        assertTrue(logged("Showing of ads is prohibited"));
        assertTrue(logged("Show prohibited by setting"));
    }
}
