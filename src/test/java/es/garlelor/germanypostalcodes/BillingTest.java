/*
 * Robolectric tests of the About screen's purchase panels, the ads-free subscription flow against
 * the scripted PlayStore, the rate-app link and the hidden debug log. The helpers about, panels
 * and buy are shared, and ServerTest reuses ADS_FREE, about and buy. about opens the About
 * activity from the intent that the main screen started. panels reports which panels are visible.
 * buy scripts the next store answer, confirms the price dialog and returns the result dialog's
 * text. Tests add ADS_FREE to PlayStore.catalog before launching, because without it the About
 * screen shows the unsupported panel instead of the offer.
 */
package es.garlelor.germanypostalcodes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import app.monetize.BillingManager;
import app.zipcodes.AppUtils;

import es.garlelor.ziplib.ActivityAbout;
import es.garlelor.ziplib.ActivityDebug;

import java.util.Arrays;
import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import u1.PlayStore;

public class BillingTest extends TestApp {
    /**
     * Catalog entry for the subscription in single-quoted JSON form; its price text is what the
     * confirmation dialog and txt_price are expected to show.
     */
    static final String ADS_FREE = "{'productId':'ads_free','type':'subs','price':'1,99 €'}";

    /**
     * Selecting the about item makes the main screen start an activity; that started intent is
     * then fed into a fresh ActivityAbout, so the menu's real intent is what gets tested.
     */
    static ActivityAbout about(ActivityMain main) {
        main.bottomNav.setSelectedItemId(R.id.mmenu_about);
        return Robolectric.buildActivity(ActivityAbout.class, started(main)).setup().get();
    }

    /**
     * Appends a word and a space for each visible panel. Comparing the whole string catches both a
     * missing panel and a second visible one; with only the offer showing the result is "offer ".
     */
    static String panels(ActivityAbout about) {
        return (about.specialOfferView.getVisibility() == View.VISIBLE ? "offer " : "")
                + (about.thankYouView.getVisibility() == View.VISIBLE ? "thanks " : "")
                + (about.purchasesUnsupportedView.getVisibility() == View.VISIBLE ? "unsupported " : "");
    }

    /** Buy, then Yes on the dialog that names the price; gives the message of the result dialog. */
    static String buy(ActivityAbout about, String purchase) {
        // Must be set before the click so the store answers this purchase with the given JSON;
        // null makes the purchase fail, as the first buy of the next test shows.
        PlayStore.nextPurchase = purchase;
        about.onClickPurchaseAdsFree(null);
        assertEquals("Remove the ads for 1,99 €?", message(dialog()));
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the pending work so the purchase result has been handled before the next dialog is
        // read.
        idle();
        return message(dialog());
    }

    @Test
    public void aboutShowsExactlyOnePanel() throws Exception {
        // No catalog entry yet, so only the unsupported panel shows.
        assertEquals("unsupported ", panels(about(launch())));
        restart();
        PlayStore.catalog.add(ADS_FREE);
        ActivityAbout about = about(launch());
        assertEquals("offer ", panels(about));
        assertEquals("1,99 €", ((TextView) about.findViewById(R.id.txt_price)).getText().toString());
        // A stored ads_free of 1 replaces the offer with the thanks panel on the next launch.
        prefs().edit().putInt("ads_free", 1).commit();
        assertEquals("thanks ", panels(about(launch())));
    }

    @Test
    public void buyingFailsOnAnUnpaidStoreAndSucceedsOnAPaidOne() throws Exception {
        PlayStore.catalog.add(ADS_FREE);
        // A controller rather than the activity, so main can be paused and resumed further down.
        ActivityController<ActivityMain> main = start(null);
        ActivityAbout about = about(main.get());
        assertEquals("The purchase failed or was cancelled.", buy(about, null));
        assertEquals(0, AppUtils.getPrefs(about).getInt("ads_free"));

        // A purchase with both token and orderId succeeds, sets ads_free to 1 and gets its token
        // acknowledged.
        assertEquals("The purchase was successful.", buy(about, "{'productId':'ads_free','type':'subs','purchaseToken':'tok-buy','orderId':'GPA.1'}"));
        assertEquals(1, AppUtils.getPrefs(about).getInt("ads_free"));
        assertEquals(Arrays.asList("tok-buy"), PlayStore.acknowledged);
        // Backdating lastShownAt to the epoch rules out a recent ad as the reason no ad shows; the
        // log line below then points to the ads_free setting.
        main.get().adManager.lastShownAt = new Date(0);
        main.pause().resume();
        // The upgrade item is hidden once the app is ads-free.
        assertFalse(main.get().bottomNav.getMenu().findItem(R.id.mmenu_upgrade).isVisible());
        assertTrue(logged("Show prohibited by setting"));
        // The shop registration finishes after the purchase, so the test waits for its token
        // before checking the full tab-separated record with the OK answer.
        await(() -> records().contains("purchToken=tok-buy"));
        assertTrue(records().contains("shop-register\tcmd=register\torderId=GPA.1\tprod=germanypostalcodes\tpurchToken=tok-buy\tsku=ads_free\tanswer=OK"));
    }

    @Test
    public void pendingPurchaseDoesNotMakeTheAppAdsFree() {
        PlayStore.catalog.add(ADS_FREE);
        ActivityAbout about = about(launch());
        // A purchaseState of 4 gives the pending message and leaves ads_free at 0.
        assertEquals("The purchase is pending.", buy(about, "{'productId':'ads_free','type':'subs','purchaseToken':'tok-wait','purchaseState':4}"));
        assertEquals(0, AppUtils.getPrefs(about).getInt("ads_free"));
    }

    @Test
    public void purchaseWithoutTokenIsNotAcknowledged() {
        PlayStore.catalog.add(ADS_FREE);
        // Without a purchaseToken nothing is acknowledged, and the store's response code 5 is
        // logged.
        buy(about(launch()), "{'productId':'ads_free','type':'subs'}");
        assertTrue(PlayStore.acknowledged.isEmpty());
        assertTrue(logged("Google Play response on acknowledgement: Response Code: 5, Debug Message: Invalid purchase token."));
    }

    @Test
    public void emptySkuInTheCatalogQueryThrows() {
        launch();
        // An empty product id in the query list is rejected with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> BillingManager.queryDetails(AppUtils.billingClient, "subs", Arrays.asList("")));
    }

    @Test
    public void rateAppOpensTheStorePageElseTheWebPage() {
        ActivityAbout about = about(launch());
        about.onClickRateApp(null);
        assertEquals("market://details?id=es.garlelor.germanypostalcodes", started(about).getDataString());

        // With checkActivities on, starting an intent that no activity resolves fails, so the
        // market URI fails and only the http page, resolved by the registered browser, can open.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=es.garlelor.germanypostalcodes"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(about.getPackageManager()).addResolveInfoForIntent(web, browser);
        about.onClickRateApp(null);
        assertEquals(web.getDataString(), started(about).getDataString());
    }

    @Test
    public void eleventhLogoTapOpensTheDebugLog() throws Exception {
        ActivityMain main = launch();
        await(() -> logged("Setting REGISTRATION_ID"));
        ActivityAbout about = about(main);
        // Ten taps start nothing; only the eleventh opens ActivityDebug.
        for (int i = 0; i < 10; i++) {
            about.findViewById(R.id.about_logo_image).performClick();
        }
        assertNull(started(about));
        about.findViewById(R.id.about_logo_image).performClick();
        ActivityController<ActivityDebug> debug = Robolectric.buildActivity(ActivityDebug.class, started(about)).setup();
        debug.pause().resume();
        String text = debug.get().logView.getText().toString();
        // Each entry shows as date, time and message on its own line, such as the BrowseStates()
        // entry, and the line count equals the size of logMessages.
        assertTrue(text.matches("(?s).*\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d BrowseStates\\(\\) called\n.*"));
        assertEquals(AppUtils.logMessages.size(), text.split("\n").length);
    }
}
