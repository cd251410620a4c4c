/*
 * Robolectric tests of the main screen's browsing: the states list, a state's counties, a county's
 * places, search, back navigation, and the database and translator beneath them. rows() gives each
 * row as pipe-joined text, which is checked against the fixed test data of eleven codes. Taps go
 * down from states to counties to places, and back climbs the same path. TrackedDatabase takes the
 * place of AppUtils.database to record every cursor the app opens, so browsingClosesEveryCursor
 * can check all of them.
 */
package es.garlelor.germanypostalcodes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.view.View;
import android.widget.ImageView;

import app.monetize.Database;
import app.monetize.RegistrationInfo;
import app.zipcodes.AppUtils;
import app.zipcodes.Translator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class BrowsingTest extends TestApp {
    @Test
    public void mainScreenListsStatesWithFlagAndCountyCount() {
        ActivityMain main = launch();
        assertEquals("States", header(main));
        // Each state shows its county count, singular for 1 and plural otherwise.
        assertEquals(Arrays.asList("Berlin | 1 county", "Bavaria | 2 counties", "Hamburg | 1 county"), rows(list(main)));
        ImageView flag = list(main).getAdapter().getView(1, null, list(main)).findViewById(R.id.img_state_flag);
        // Row 1 is Bavaria, whose flag comes from flag_by.
        assertEquals(R.drawable.flag_by, shadowOf(flag.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void stateTapListsItsCountiesWithPlaceCounts() {
        ActivityMain main = launch();
        tap(main, 1);
        assertEquals("Counties of Bavaria", header(main));
        assertEquals(Arrays.asList("Landkreis Starnberg | Bavaria | 3 places", "Munich | Bavaria | 2 places"), rows(list(main)));
    }

    @Test
    public void stateWithoutCountiesListsNone() {
        ActivityMain main = launch();
        // Adds a code for state HB that has no county data. The translator is cleared and the
        // states are browsed again; the new state lands at index 2, between Bavaria and Hamburg,
        // and its header shows the raw code HB.
        AppUtils.getDatabase(main).db.execSQL("INSERT INTO codes (Code, City, Place, State) VALUES ('28195', 'Bremen', 'Bremen', 'HB')");
        AppUtils.translator = null;
        main.browseStates();
        tap(main, 2);
        assertEquals("Counties of HB", header(main));
        assertEquals(0, list(main).getAdapter().getCount());
    }

    /** The app's database, remembering each cursor it hands out. */
    static class TrackedDatabase extends Database {
        /**
         * Every cursor returned by query, in call order; nothing is removed, so the test can check
         * all of them after browsing.
         */
        final List<Cursor> cursors = new ArrayList<>();

        TrackedDatabase(Context app) {
            // Uses the app's databases directory, name postalcodes and version 1, the same
            // arguments as in databaseIsFilledOncePerVersion.
            super(app, new RegistrationInfo("test", null), app.getFilesDir().getParent() + "/databases/", "postalcodes", 1);
        }

        @Override
        public Cursor query(String sql, String... args) {
            // The cursor is recorded and returned unchanged, so closing it stays the app's job.
            Cursor cursor = super.query(sql, args);
            cursors.add(cursor);
            return cursor;
        }
    }

    @Test
    public void browsingClosesEveryCursor() {
        TrackedDatabase database = new TrackedDatabase(RuntimeEnvironment.getApplication());
        // Set before launch so every query of this run goes through the tracking database.
        AppUtils.database = database;
        ActivityMain main = launch();
        tap(main, 1);
        rows(list(main));
        tap(main, 1);
        rows(list(main));
        // Munich's two places are still listed even though every cursor is closed.
        assertEquals(2, list(main).getAdapter().getCount());
        for (Cursor cursor : database.cursors) {
            assertTrue(cursor.isClosed());
        }
    }

    @Test
    public void countyTapListsItsPlaces() {
        ActivityMain main = launch();
        tap(main, 1);
        tap(main, 1);
        assertEquals("München (BY)", header(main));
        assertEquals(Arrays.asList("Munich | 80331 | München | Bavaria", "Munich | 80333 | München | Bavaria"), rows(list(main)));
        View row = list(main).getAdapter().getView(0, null, list(main));
        // For a place that is not a favourite the star is hidden and the Wikipedia icon is shown;
        // place lists also show the current-position button.
        assertEquals(View.GONE, row.findViewById(R.id.favorite_image).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.wikipedia_image).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.img_current_position).getVisibility());
    }

    @Test
    public void searchListsPlacesByPrefixOfNameOrCode() throws Exception {
        ActivityMain main = launch();
        // "2" matches postal codes that start with 2, "Tut" matches a place name, and a text with
        // a quote gives no rows instead of an error; empty text goes back to the states.
        search(main, "2");
        assertEquals("Search results", header(main));
        assertEquals(Arrays.asList("Hamburg | 20095 | Hamburg | Hamburg", "Hamburg | 20097 | Hamburg | Hamburg",
                "Hamburg | 22767 | Hamburg | Hamburg"), rows(list(main)));
        search(main, "Tut");
        assertEquals(Collections.singletonList("Tutzing | 82327 | Landkreis Starnberg | Bavaria"), rows(list(main)));
        search(main, "O'Hara");
        assertEquals(0, list(main).getAdapter().getCount());
        search(main, "");
        assertEquals("States", header(main));
        search(main, "Fel");
        // Back during a search clears the input and lists the three states again.
        main.onBackPressed();
        assertEquals("", main.searchInput.getText().toString());
        assertEquals(3, list(main).getAdapter().getCount());
    }

    @Test
    public void backGoesUpAndAsksBeforeExit() {
        ActivityMain main = launch();
        tap(main, 1);
        tap(main, 0);
        main.onBackPressed();
        assertEquals("Counties of Bavaria", header(main));
        main.onBackPressed();
        assertEquals("States", header(main));
        main.onBackPressed();
        // At the top, back asks before exiting: No keeps the activity, and Yes finishes it.
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void unknownCountyInHeaderThrows() {
        ActivityMain main = launch();
        // The header argument is type, state and name separated by semicolons; a county that is
        // not in the data ends in NullPointerException.
        assertThrows(NullPointerException.class, () -> main.showBrowsingHeader("county;BY;Nowhere"));
    }

    @Test
    public void translatorFallsBackToTheTextItself() {
        launch();
        // English turns the state code BY into Bavaria, unknown text comes back unchanged, and
        // German leaves BY as it is.
        assertEquals("Bavaria", new Translator("en").translate("BY"));
        assertEquals("Tutzing", new Translator("en").translate("Tutzing"));
        assertEquals("BY", new Translator("de").translate("BY"));
    }

    @Test
    public void databaseIsFilledOncePerVersion() {
        Context app = RuntimeEnvironment.getApplication();
        String dir = app.getFilesDir().getParent() + "/databases/";
        RegistrationInfo logger = new RegistrationInfo("test", null);
        // Two builds at version 1 and one at version 2 leave two log messages, and the table holds
        // 11 rows, not a doubled set.
        new Database(app, logger, dir, "postalcodes", 1);
        new Database(app, logger, dir, "postalcodes", 1);
        Database database = new Database(app, logger, dir, "postalcodes", 2);
        assertEquals(2, AppUtils.logMessages.size());
        assertEquals(11, database.query("SELECT * FROM codes").getCount());
    }
}
