/*
 * Robolectric tests of actions on the main screen: the per-place dialog (map, favourite,
 * Wikipedia), the bottom menu, clearing the search, the rating popup, intents that carry an action
 * extra, the map activity, and the limit on free map views. munich() taps Bavaria and then Munich,
 * so most tests start on Munich's two places. Several tests first set ads_free, RATING_COUNTER or
 * EVALUATION_COUNTER through prefs() and then check what the screens do with those values. Started
 * intents are read back with started() and fed into new activities where the target screen itself
 * is tested.
 */
package es.garlelor.germanypostalcodes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.zipcodes.AppUtils;

import com.google.android.gms.maps.model.LatLng;

import es.garlelor.ziplib.ActivityAbout;
import es.garlelor.ziplib.ActivityBrowser;
import es.garlelor.ziplib.ActivityMap;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class MainActionsTest extends TestApp {
    /**
     * Index 1 of the states is Bavaria and index 1 of its counties is Munich, leaving places 80331
     * and 80333 listed.
     */
    static ActivityMain munich() {
        ActivityMain main = launch();
        tap(main, 1);
        tap(main, 1);
        return main;
    }

    @Test
    public void cityTapOffersMapFavouriteAndWikipedia() {
        ActivityMain main = munich();
        tap(main, 0);
        // A place with a Wikipedia page gets three choices.
        assertEquals(3, dialog().getListView().getCount());
        choose(0);
        Intent map = started(main);
        assertEquals(ActivityMap.class.getName(), map.getComponent().getClassName());
        // The map gets the ids of all listed places, 4 and 5, and focuses on the tapped one, 4.
        assertEquals(Arrays.asList(4, 5), map.getIntegerArrayListExtra("CityID"));
        assertEquals(4, map.getIntExtra("FocusID", -1));
        assertEquals("Map: Munich", map.getStringExtra("Browsing"));

        tap(main, 0);
        // The second choice marks a favourite and then reads "Remove from favourites"; choosing it
        // again hides the star.
        choose(1);
        View row = list(main).getAdapter().getView(0, null, list(main));
        assertEquals(View.VISIBLE, row.findViewById(R.id.favorite_image).getVisibility());
        tap(main, 0);
        assertEquals("Remove from favourites", dialog().getListView().getAdapter().getItem(1));
        choose(1);
        row = list(main).getAdapter().getView(0, null, list(main));
        assertEquals(View.GONE, row.findViewById(R.id.favorite_image).getVisibility());

        tap(main, 0);
        choose(2);
        Intent browser = started(main);
        assertEquals(ActivityBrowser.class.getName(), browser.getComponent().getClassName());
        // The Wikipedia choice opens the in-app browser on the mobile page, addressed by curid.
        assertEquals("https://en.m.wikipedia.org/w/index.php?curid=19058", browser.getStringExtra("Address"));
    }

    @Test
    public void cityWithoutWikipediaPageOffersTwoChoices() {
        ActivityMain main = launch();
        tap(main, 1);
        tap(main, 0);
        tap(main, 0);
        assertEquals(2, dialog().getListView().getCount());
    }

    @Test
    public void bottomMenuSwitchesBetweenListsAndScreens() {
        ActivityMain main = munich();
        // Makes 80333, Munich's second place, a favourite, which the favourites list then shows
        // alone.
        tap(main, 1);
        choose(1);
        main.bottomNav.setSelectedItemId(R.id.mmenu_search);
        // The search box shows only while the search item is selected.
        assertEquals(View.VISIBLE, main.searchBoxContainer.getVisibility());
        main.bottomNav.setSelectedItemId(R.id.mmenu_favorites);
        assertEquals(View.GONE, main.searchBoxContainer.getVisibility());
        assertEquals("Favourites", header(main));
        assertEquals(Arrays.asList("Munich | 80333 | München | Bavaria"), rows(list(main)));
        main.findViewById(R.id.btn_map).performClick();
        assertEquals("Map: list of favourites", started(main).getStringExtra("Browsing"));
        main.bottomNav.setSelectedItemId(R.id.mmenu_states);
        assertEquals("States", header(main));
        main.bottomNav.setSelectedItemId(R.id.mmenu_about);
        assertEquals(ActivityAbout.class.getName(), started(main).getComponent().getClassName());
        // Both the about and the upgrade item open ActivityAbout.
        main.bottomNav.setSelectedItemId(R.id.mmenu_upgrade);
        assertEquals(ActivityAbout.class.getName(), started(main).getComponent().getClassName());
    }

    @Test
    public void clearButtonEmptiesTheSearch() throws Exception {
        ActivityMain main = launch();
        search(main, "Ber");
        // Clearing empties the input and returns to the states.
        main.findViewById(R.id.img_clear_search_text).performClick();
        assertEquals("", main.searchInput.getText().toString());
        assertEquals("States", header(main));
    }

    @Test
    public void ratingPopupComesAtZeroAndNotOnEveryStart() {
        // A counter of 0 shows the popup at launch; rating or cancelling hides it, and it stays
        // hidden on the next launch.
        prefs().edit().putInt("RATING_COUNTER", 0).commit();
        ActivityMain main = launch();
        View alert = main.findViewById(R.id.alert);
        assertEquals(View.VISIBLE, alert.getVisibility());
        alert.findViewWithTag("star_4").performClick();
        // Tapping the fourth star sets selectedRating to 4 and leaves the fifth star drawn as the
        // star drawable.
        assertEquals(4, main.selectedRating);
        ImageView fifth = alert.findViewWithTag("star_5");
        assertEquals(R.drawable.star, org.robolectric.Shadows.shadowOf(fifth.getDrawable()).getCreatedFromResId());
        alert.findViewById(R.id.button_rate).performClick();
        assertEquals("market://details?id=es.garlelor.germanypostalcodes", started(main).getDataString());
        assertEquals(View.GONE, alert.getVisibility());
        assertEquals(View.GONE, launch().findViewById(R.id.alert).getVisibility());

        prefs().edit().putInt("RATING_COUNTER", 0).commit();
        main = launch();
        main.findViewById(R.id.button_cancel).performClick();
        // Cancel starts no activity.
        assertNull(started(main));
        assertEquals(View.GONE, main.findViewById(R.id.alert).getVisibility());
        assertEquals(View.GONE, launch().findViewById(R.id.alert).getVisibility());
    }

    /**
     * Intent for the main screen carrying the action and action_destination extras.
     */
    static Intent action(String action, String destination) {
        return new Intent(RuntimeEnvironment.getApplication(), ActivityMain.class)
                .putExtra("action", action).putExtra("action_destination", destination);
    }

    @Test
    public void openActivityIntentOpensTheDestination() {
        assertEquals(ActivityAbout.class.getName(), started(start(action("openActivity", "About")).get()).getComponent().getClassName());
        assertEquals("market://details?id=es.garlelor.germanypostalcodes", started(start(action("openActivity", "RateApp")).get()).getDataString());
        // An unknown destination starts nothing and is logged.
        assertNull(started(start(action("openActivity", "Nowhere")).get()));
        assertTrue(logged("We've got unknown activity: Nowhere"));
    }

    @Test
    public void promoIntentShowsPopupUnlessAlreadyBought() {
        // A promo shows its title and message extras in the alert, and the alert can be closed;
        // with ads_free at 1 the ads_free promo does not show.
        ActivityMain main = start(action("promo", "ads_free").putExtra("title", "Offer").putExtra("message", "No ads")).get();
        View alert = main.findViewById(R.id.alert);
        assertEquals(View.VISIBLE, alert.getVisibility());
        assertEquals("Offer", ((TextView) alert.findViewById(R.id.alert_title)).getText().toString());
        assertEquals("No ads", ((TextView) alert.findViewById(R.id.alert_text)).getText().toString());
        alert.findViewById(R.id.alert_close).performClick();
        assertEquals(View.GONE, alert.getVisibility());

        prefs().edit().putInt("ads_free", 1).commit();
        assertEquals(View.GONE, start(action("promo", "ads_free")).get().findViewById(R.id.alert).getVisibility());
    }

    @Test
    public void mapShowsTheCitiesAsMarkersFocusedOnOne() {
        ActivityMain main = launch();
        tap(main, 1);
        tap(main, 0);
        // Bavaria, Landkreis Starnberg, then its second place and the map choice. All three places
        // of the county become markers, and the camera sits at the chosen place's coordinates.
        tap(main, 1);
        choose(0);
        ActivityMap map = Robolectric.buildActivity(ActivityMap.class, started(main)).setup().get();
        assertEquals("Map: Starnberg", map.getTitle().toString());
        assertEquals(3, map.items.size());
        assertEquals(Arrays.asList("Feldafing", "Starnberg", "Tutzing"), Arrays.asList(map.mapView.markers.get(0).getTitle(),
                map.mapView.markers.get(1).getTitle(), map.mapView.markers.get(2).getTitle()));
        assertEquals(new LatLng(47.9972, 11.3406), map.mapView.camera);
    }

    @Test
    public void freeUsersGetTwentyMapViews() {
        ActivityMain main = munich();
        // With the counter at 19 the next map opens and the counter reaches 20; the map after that
        // is refused with the limit toast. With ads_free at 1 the map opens again and the counter
        // stays at 20.
        prefs().edit().putInt("EVALUATION_COUNTER", 19).commit();
        main.findViewById(R.id.btn_map).performClick();
        assertEquals(ActivityMap.class.getName(), started(main).getComponent().getClassName());
        main.findViewById(R.id.btn_map).performClick();
        assertNull(started(main));
        assertEquals(main.getString(R.string.max_evaluation_reached),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString());
        assertEquals(20, AppUtils.getPrefs(main).getInt("EVALUATION_COUNTER"));

        prefs().edit().putInt("ads_free", 1).commit();
        main.findViewById(R.id.btn_map).performClick();
        assertFalse(started(main) == null);
        assertEquals(20, AppUtils.getPrefs(main).getInt("EVALUATION_COUNTER"));
    }
}
