/*
 * Main screen of a postal-code browser: it lets the user go from a list of states to the counties
 * of one state and then to that county's cities, or type in the search box to list cities whose
 * name or code starts with the text. One shared ListView serves every level. Each level swaps the
 * adapter and click listener, then records a semicolon-separated path through showBrowsingHeader,
 * and onBackPressed reads that path to pick where to go back. Searches run on an AsyncTask held in
 * a static field so the next keystroke can cancel it, and the adapter of the latest city list is
 * also static so the header's map button can open those cities. onCreate also sets up ads, a
 * registration ping, a crash-file writer and a rating prompt; onResume shows an interstitial at
 * most once every two minutes, and opening the map uses up one of twenty evaluations unless the
 * app is ads free.
 */
package es.garlelor.ziplib;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import es.garlelor.germanypostalcodes.R;

import app.zipcodes.BaseActivity;

import app.monetize.AdController;
import app.monetize.CrashReporter;
import app.monetize.PreferenceStore;
import app.monetize.RegistrationClient;
import app.monetize.RegistrationInfo;

import app.zipcodes.AppUtils;
import zipcodes.CancelListener;
import app.zipcodes.City;
import app.zipcodes.CityAdapter;
import zipcodes.ClearSearchListener;
import app.zipcodes.ContextProvider;
import app.zipcodes.County;
import app.zipcodes.CountyAdapter;
import zipcodes.ItemClickHandler;
import zipcodes.NavigationListener;
import zipcodes.RateListener;
import app.zipcodes.State;
import app.zipcodes.StateAdapter;

import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import codes.CodeQuery;

import regions.RegionQuery;

public class ActivityMain extends BaseActivity {
    /*~~~~~~~~~~Managers~~~~~~~~~~*/
    public AdController.InterstitialAd adManager;

    /**
     * Shared click handler for city rows. The search watcher reads this field when the text
     * changes, not when the watcher is made, so it can be assigned in onCreate after the watcher
     * is registered.
     */
    public AdapterView.OnItemClickListener itemClickListener;
    public ListView listView;
    /**
     * Static so the next keystroke can reach the search still running and cancel it; only the
     * newest task is tracked.
     */
    public static SearchTask currentSearchTask;
    /**
     * Adapter of the city list last shown, from search or county browsing; the header's map
     * buttons take their cities from it.
     */
    public static CityAdapter currentCodesAdapter;
    public CodeQuery codeQuery;
    public RegionQuery regionQuery;

    public View searchBoxContainer;
    public BottomNavigationView bottomNav;
    public TextView searchInput;

    /**
     * Path of the list on screen, such as "states;", "state;S", "county;S;C" or "search;"; the
     * first field picks the header text and what back does.
     */
    public String browsingState = "";

    // Save the scroll position when we leave the state and see this location when we open the list
    public int statesScrollPosition = 0;
    public int countyScrollPosition = 1;

    public PreferenceStore settings;

    /**
     * Looks up a string resource by id; all dialog and header text here goes through it.
     */
    public final String localString(int id) {
        return getResources().getString(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        settings = AppUtils.getPrefs(this);

        // Search text box
        searchInput = findViewById(R.id.input_search);
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable text) {
                // Only a running task is cancelled. cancel(true) also marks it cancelled, so its
                // onPostExecute drops the stale result.
                if (ActivityMain.currentSearchTask != null && ActivityMain.currentSearchTask.getStatus() == AsyncTask.Status.RUNNING) {
                    ActivityMain.currentSearchTask.cancel(true);
                }

                // An emptied box returns to the state list instead of searching an empty prefix,
                // which would match every row.
                if (text.length() < 1) {
                    browseStates();
                } else {
                    // A new task for each change, because an AsyncTask can be executed only once.
                    ActivityMain.currentSearchTask = new SearchTask(ActivityMain.this, listView, itemClickListener);
                    ActivityMain.currentSearchTask.execute(text.toString());
                    // The header switches to search mode at once, before the results arrive.
                    showBrowsingHeader("search;");
                }
            }
        });
        searchInput.clearFocus();

        // This listener will handle all the clicks on items in all ListViews in the main activity
        itemClickListener = new ItemClickHandler(this);

        listView = findViewById(R.id.listview);


        /*~~~~~~~~~~Ads~~~~~~~~~~*/
        String unit = AppUtils.config.getAdUnitId();
        // The interstitial gets its own config built from the configured ad unit id; onResume
        // decides when to show it.
        AdController.AdConfig adConfig = new AdController.AdConfig(AppUtils.getLogger(), new ContextProvider(this), unit);
        adManager = new AdController.InterstitialAd(this, adConfig);

        /*~~~~~~~~~~Initialize registration client~~~~~~~~~~*/
        // A REGISTRATION_ID of 0 means the device is not registered yet; otherwise an existing
        // registration is pinged with a status line.
        if (settings.getInt("REGISTRATION_ID") == 0) {
            AppUtils.registerDevice(this, "");
        } else {
            RegistrationClient tempClient = new RegistrationClient();
            RegistrationInfo info = AppUtils.getLogger();
            String locale = localString(R.string.locale);
            String versionName = AppUtils.config.getVersionName();
            int versionCode = AppUtils.config.getVersionCode();
            RegistrationClient.PingCallback callback = new RegistrationClient.PingCallback() {
                @Override
                public void onPing(String serverMessage) {
                    AppUtils.logMessage("Server said on ping: " + serverMessage);
                }
            };

            // Status line sent along with the ping: installer, upgrade, favorites and evaluations
            PackageManager packageManager = getPackageManager();
            // getInstallerPackageName is called only on Lollipop and later; older devices send
            // "n/a". Example: an ads-free user with 3 favorites and 5 evaluations sends "Pkg: X
            // PLUS Favs: 3/10 Eval: 5/20 ".
            String status = "Pkg: " + (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                    ? packageManager.getInstallerPackageName(AppUtils.config.getPackageName()) : "n/a") + " ";
            // A separate CodeQuery is opened just to count favorites. The 20 after the evaluations
            // matches MAX_EVALUATIONS in consumeEvaluation.
            int favoritesCount = new CodeQuery(this).getFavorites().size();
            if (AppUtils.getPrefs(this).getInt("ads_free") == 1) {
                status = status + "PLUS ";
            }
            status = status + String.format("Favs: %s/%s ", favoritesCount, 10)
                    + String.format("Eval: %s/%s ", AppUtils.getPrefs(this).getInt("EVALUATION_COUNTER"), 20);

            // Builds an inner Registration of tempClient with the status line; the server's reply
            // goes to callback, which only logs it.
            tempClient.new Registration(
                info,
                    "",
                locale,
                versionName,
                versionCode,
                callback,
                status
            );
        }
        /*~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~*/

        /***************************************************************************************************************
         * Let's initialize Crashreporter
         **************************************************************************************************************/
        AppUtils.store = new CrashReporter(
                getExternalCacheDir().toString(),
                AppUtils.config.getPackageName(),
                "",
                AppUtils.config.getVersionName(),
                AppUtils.config.getVersionCode(),
                new RegistrationInfo("Codes", null)
        );

        // The previous handler is saved before the new one is installed, so every crash still
        // reaches it and onDestroy can put it back.
        defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable ex) {
                // Write the crash report into the cache directory, then pass on to the default handler
                CrashReporter reporter = AppUtils.store;
                // The file name comes from the time in the default zone, e.g. a crash at 14:05:09
                // gives crash-yyyyMMdd-140509.txt. A second crash in the same second overwrites
                // it, since append is false.
                DateFormat format = new SimpleDateFormat("yyyyMMdd-HHmmss");
                format.setTimeZone(TimeZone.getDefault());
                String path = reporter.directory + String.format("/crash-%s.txt", format.format(new Date()));
                // Any failure while writing the report is swallowed, so the saved handler below is
                // still reached.
                try {
                    FileWriter writer = new FileWriter(path, false);
                    StringWriter trace = new StringWriter();
                    ex.printStackTrace(new PrintWriter(trace));
                    writer.write(ex.getLocalizedMessage() + "\n\n" + trace.toString());
                    writer.flush();
                    writer.close();
                } catch (Exception ignored) {
                }
                // Passing the crash on keeps the normal crash behaviour once the report is
                // written.
                ActivityMain.this.defaultExceptionHandler.uncaughtException(thread, ex);
            }
        });
        // Extras present at launch go through onNewIntent, so launch and a new delivery share one
        // path.
        Intent intent = this.getIntent();
        if (intent.getExtras() != null) {
            AppUtils.logMessage("New intent received in onCreate -- processing");
            onNewIntent(intent);
        }

        AppUtils.getBillingClient(this);

        // Both database helpers are created before browseStates runs below. showCounties and
        // showBrowsingHeader read regionQuery.database, so regionQuery must be set before them.
        codeQuery = new CodeQuery(this);
        // Load translations
        AppUtils.getTranslator(this);

        // Load regions
        regionQuery = new RegionQuery(this);

        // Search box stuff
        ((ImageView) findViewById(R.id.img_clear_search_text)).setOnClickListener(new ClearSearchListener(this));
        searchBoxContainer = findViewById(R.id.search_box_container);

        // Bottom navigation
        bottomNav = findViewById(R.id.bottom_nav);
        // Menu selections are handled by NavigationListener; onResume hides the upgrade item for
        // ads-free users.
        bottomNav.setOnNavigationItemSelectedListener(new NavigationListener(this));

        // Let's also initialize the listview
        browseStates();

        AppUtils.logMessage("SKU_ADS_FREE is " + settings.getInt("ads_free"));
        // The banner uses a configuration built separately from the interstitial's.
        AdController.AdConfig tempConfig = AppUtils.createAdConfig(this);
        AdController.BannerAd banner = new AdController.BannerAd(this, tempConfig);

        banner.loadBanner(R.id.ads_bar);

        // RATING_COUNTER goes down by one on each onCreate and the prompt shows only at exactly 0.
        // With 3 stored, launches store 2, 1 and 0, and the fourth launch prompts. Negative values
        // never prompt and are left unchanged here.
        int number = settings.getInt("RATING_COUNTER");
        if (number > 0) {
            settings.putInt2("RATING_COUNTER", number - 1);
            AppUtils.logMessage("Decreasing rating counter by one");
        } else if (number == 0) {
            // The prompt uses the shared alert container; removeAllViews drops any earlier popup
            // so only one shows.
            final RelativeLayout layout = findViewById(R.id.alert);
            final View popup = LayoutInflater.from(this).inflate(R.layout.rate, null);
            Button buttonCancel = popup.findViewById(R.id.button_cancel);
            ((Button) popup.findViewById(R.id.button_rate)).setOnClickListener(new RateListener(this, layout));
            buttonCancel.setOnClickListener(new CancelListener(this, layout));
            layout.removeAllViews();
            layout.addView(popup);
            layout.setVisibility(View.VISIBLE);

            AppUtils.logMessage("Asking for rating");
        }
    }

    /**
     * Handler that was installed before this activity's. onCreate saves it, every crash report is
     * passed on to it, and onDestroy restores it.
     */
    public Thread.UncaughtExceptionHandler defaultExceptionHandler;

    @Override
    public void onDestroy() {
        // Hand the crash handler back and drop this screen's city list, so a recreated activity
        // neither chains onto this one's handler nor keeps it alive.
        Thread.setDefaultUncaughtExceptionHandler(defaultExceptionHandler);
        // Cleared only when the adapter was made for this activity, so an adapter owned by a newer
        // instance is kept.
        if (currentCodesAdapter != null && currentCodesAdapter.getContext() == this) {
            currentCodesAdapter = null;
        }
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Two actions are handled. "openActivity" opens the rating page or the about screen named
        // by action_destination. "promo" shows title and message in the alert container. An
        // unknown destination returns early and skips super.onNewIntent.
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            final String action, title, message;
            action = bundle.getString("action");
            title = bundle.getString("title");
            message = bundle.getString("message");
            if (action != null && action.equals("openActivity")) {
                String destination = bundle.getString("action_destination");
                switch (destination) {
                    case "RateApp":
                        AppUtils.openRatingPage(this);
                        break;
                    case "About":
                        startActivity(AppUtils.config.getAboutIntent(this));
                        break;
                    default:
                        AppUtils.logMessage("We've got unknown activity: " + destination);
                        return;
                }
            } else if (action != null && action.equals("promo")) {
                String sku = bundle.getString("action_destination");

                // action_destination also serves as a preference key: a stored 1 means that sku is
                // already enabled, so no popup is shown.
                if (settings.getInt(sku) == 1) {
                    AppUtils.logMessage("Sku " + sku + " is already enabled -- not showing promo popup.");
                } else {
                    // Empty callback for the close listener; PromoCallback declares no methods.
                    final PromoCallback aCallback = new PromoCallback() {
                    };

                    final RelativeLayout layout = findViewById(R.id.alert);
                    final View popup = LayoutInflater.from(this).inflate(R.layout.alert, null);
                    Button buttonCancel = popup.findViewById(R.id.alert_close);
                    TextView alert_title = popup.findViewById(R.id.alert_title);
                    TextView alert_message = popup.findViewById(R.id.alert_text);

                    // A missing title hides the title view. The message is set even when it is
                    // null.
                    if (title == null) {
                        alert_title.setVisibility(View.GONE);
                    } else {
                        alert_title.setText(title);
                    }

                    alert_message.setText(message);

                    buttonCancel.setOnClickListener(new AlertCloseListener(this, layout, aCallback));
                    layout.removeAllViews();
                    layout.addView(popup);
                    layout.setVisibility(View.VISIBLE);
                }
            }
        }

        super.onNewIntent(intent);
    }

    @Override
    public void onResume() {
        super.onResume();

        /*~~~~~~~~~~Show Google ad~~~~~~~~~~*/
        AdController.InterstitialAd ad = adManager;
        if (!ad.isAdsAllowed()) {
            ad.log("Show prohibited by setting");
        } else {
            // At most one interstitial every two minutes
            boolean canShow = true;
            // lastShownAt stays null until the first show, so the first loaded ad is never held
            // back. Example: resumed 90 s after a show leaves nextAllowed - now = 30000 ms, and
            // the log says 30 secs.
            if (ad.lastShownAt != null) {
                long nextAllowed = ad.lastShownAt.getTime() + 120000L;
                long now = new Date().getTime();
                if (now <= nextAllowed) {
                    ad.log(String.format(Locale.US, "Interbanner will not be shown for next %d secs",
                            (nextAllowed - now) / 1000L));
                    canShow = false;
                }
            }
            if (!canShow) {
                ad.log("Won't show ad because the other one was too recent");
            } else if (ad.loaded) {
                ad.log("Showing AdMob");
                ad.ad.show(ad.activity);
                ad.lastShownAt = new Date();
            } else {
                ad.log("Appears like we have nothing to show");
            }
        }

        // Hide the upgrade item when the app is already ads free
        if (bottomNav != null) {
            MenuItem mi = bottomNav.getMenu().findItem(R.id.mmenu_upgrade);
            mi.setVisible(!AppUtils.isAdsFree(this));
        }

        AppUtils.logMessage("MainActivity has got the focus back");
    }

    /**
     * Fills the shared list with the distinct counties of one state, sorted by name, and sets the
     * state header. Single quotes in state are doubled so the value fits inside the SQL string
     * literal.
     */
    public void showCounties(final String state) {
        final ListView listCounties = findViewById(R.id.listview);

        ArrayList<County> counties = new ArrayList<>();
        Cursor cursor = regionQuery.database
                .query("SELECT DISTINCT County, State FROM codes WHERE State = '" + state.replace("'", "''")
                + "' AND County IS NOT NULL ORDER BY County ASC");
        while (cursor.moveToNext()) {
            counties.add(new County(regionQuery.context,
                    cursor.getString(cursor.getColumnIndex("County")),
                    cursor.getString(cursor.getColumnIndex("State")),
                    cursor.getString(cursor.getColumnIndex("County"))));
        }
        cursor.close();

        listCounties.setAdapter(new CountyAdapter(this, counties));
        listCounties.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                // The row tag is read as "state;county". Rows without a tag ignore clicks.
                if (view.getTag() != null) {
                    String[] selectedData = view.getTag().toString().split("\\;");

                    // The scroll position is saved so that a later showCounties call, such as one
                    // from back, returns to the same place.
                    countyScrollPosition = listCounties.getFirstVisiblePosition();

                    String selectedState = selectedData[0];
                    String countyKey = selectedData[1];
                    ListView codesView = findViewById(R.id.listview);

                    // A value that already contains a doubled quote becomes null and its filter is
                    // dropped; otherwise quotes are doubled. Example: O'Brien becomes O''Brien,
                    // while O''Brien drops the county filter and only the state is matched.
                    String county = (countyKey != null && !countyKey.contains("''")) ? countyKey.replace("'", "''") : null;
                    String curState = (selectedState != null && !selectedState.contains("''")) ? selectedState.replace("'", "''") : null;

                    // (0 = 0) lets each filter be added with AND. LIKE without wildcards matches
                    // the whole value, ignoring ASCII case in SQLite.
                    String sql = "SELECT rowid AS ID, * FROM codes WHERE (0 = 0)";
                    if (curState != null && curState.length() > 0) {
                        sql = sql + String.format(" AND (State LIKE '%s')", curState);
                    }
                    if (county != null && county.length() > 0) {
                        sql = sql + String.format(" AND (County LIKE '%s')", county);
                    }
                    sql = sql + " ORDER BY City ASC";

                    // This query runs on the UI thread, unlike the search. The adapter becomes the
                    // static current one, so the county header's map button sees these cities.
                    List<City> cities = codeQuery.cursorToList(codeQuery.database.query(sql));
                    currentCodesAdapter = new CityAdapter(ActivityMain.this, cities);
                    codesView.setAdapter(currentCodesAdapter);
                    codesView.setOnItemClickListener(itemClickListener);

                    // The header path keeps the raw, unescaped values, and onBackPressed passes
                    // data[1] back to showCounties.
                    showBrowsingHeader("county;" + selectedState + ";" + countyKey);
                }
            }
        });

        listCounties.setSelection(countyScrollPosition); // restore scroll position

        showBrowsingHeader("state;" + state);
    }

    /**
     * Asks before leaving. Yes finishes the activity; No only closes the dialog.
     */
    public void confirmExit() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        Drawable logo = this.getResources().getDrawable(R.drawable.logo);
        builder.setIcon(logo);
        builder.setTitle(getString(R.string.confirm));
        builder.setMessage(localString(R.string.confirm_exit)
        );
        builder.setPositiveButton(localString(R.string.yes), new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                ActivityMain.this.finish();
            }
        });

        builder.setNegativeButton(localString(R.string.no), new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }


    /**
     * Stores path as the browsing state, then rebuilds the header. Flag and map button start
     * hidden and each case turns on what it needs. An unknown first field leaves the header
     * visible with its old text.
     */
    public void showBrowsingHeader(String path) {
        browsingState = path;

        LinearLayout header = findViewById(R.id.current_position);
        View mapView = findViewById(R.id.btn_map);
        TextView text = findViewById(R.id.text_current_position);
        ImageView flag = findViewById(R.id.img_current_position);
        flag.setVisibility(View.GONE);
        mapView.setVisibility(View.GONE);

        header.setVisibility(View.VISIBLE);

        // Java drops trailing empty strings, so "states;" splits to just ["states"], while
        // "county;S;C" gives three fields.
        String[] data = path.split("\\;");
        switch (data[0]) {
            case "favorites":
                text.setText(localString(R.string.browsing_favorites));
                mapView.setVisibility(View.VISIBLE);
                mapView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        final String title = String.format(localString(R.string.map_browsing), localString(R.string.browsing_list_of_favorites));
                        // -1 means no city is focused. The cities are the ones in the current
                        // static adapter.
                        openMap(ActivityMain.currentCodesAdapter.cities, -1, title, false);
                    }
                });
                break;
            case "search":
                text.setText(localString(R.string.search_results));
                mapView.setVisibility(View.VISIBLE);
                mapView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        final String title = String.format(localString(R.string.map_browsing), localString(R.string.browsing_search_result));
                        // Before the first search has loaded there is no city list to show yet.
                        if (ActivityMain.currentCodesAdapter != null)
                            openMap(ActivityMain.currentCodesAdapter.cities, -1, title, false);
                    }
                });
                break;
            case "county": {
                // Looks the county up again by name and state to build a County for the title and
                // flag. One matching row is expected.
                Cursor cursor = regionQuery.database
                        .query("SELECT DISTINCT County, State FROM codes WHERE County = '" + data[2].replace("'", "''")
                        + "' AND State = '" + data[1].replace("'", "''") + "'");
                County item;
                if (cursor.getCount() == 1) {
                    cursor.moveToFirst();
                    item = new County(regionQuery.context,
                            cursor.getString(cursor.getColumnIndex("County")),
                            cursor.getString(cursor.getColumnIndex("State")),
                            cursor.getString(cursor.getColumnIndex("County")));
                } else {
                    item = null;
                }
                cursor.close();

                // The title shows the county key and its state's abbreviation. The map button
                // below reuses it, wrapped in map_browsing.
                final String title = String.format(localString(R.string.browsing_cities), item.countyKey, item.state.stateAbbr);
                text.setText(title);

                Drawable myFlag = item.state.flag;
                if (myFlag != null) {
                    flag.setImageDrawable(myFlag);
                    flag.setVisibility(View.VISIBLE);
                }

                mapView.setVisibility(View.VISIBLE);
                mapView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        openMap(ActivityMain.currentCodesAdapter.cities, -1, String.format(localString(R.string.map_browsing), title), false);
                    }
                });
                break;
            }
            case "state": {
                // The state name and flag come from the translator's state for this code, not from
                // the database.
                State curState = AppUtils.getTranslator(this).getState(data[1]);

                text.setText(String.format(localString(R.string.browsing_regions), curState.getName()));
                Drawable myFlag = curState.flag;
                if (myFlag != null) {
                    flag.setImageDrawable(myFlag);
                    flag.setVisibility(View.VISIBLE);
                }
                break;
            }
            case "states":
                text.setText(localString(R.string.browsing_states));
                break;
        }
    }

    /**
     * Opens the map activity for the given cities
     *
     * @param cities the cities to show on the map
     */
    public void openMap(List<City> cities, int focusedItem, String title, boolean evaluationMode) {
        // evaluationMode skips the count; otherwise consumeEvaluation must allow the opening. Only
        // city ids are passed to the map, in list order.
        if (evaluationMode || consumeEvaluation()) {
            ArrayList<Integer> cityIds = new ArrayList<>();
            for (City city : cities) {
                cityIds.add(city.cityId);
            }
            Intent i = new Intent(this, ActivityMap.class);
            i.putIntegerArrayListExtra("CityID", cityIds);

            // focusedItem -1 means none, so FocusID is left out; a null title leaves Browsing out.
            if (focusedItem > -1)
                i.putExtra("FocusID", focusedItem);
            if (title != null)
                i.putExtra("Browsing", title);

            startActivity(i);
        }
    }

    /**
     * Ads-free users are never limited and nothing is counted. Other users may open the map 20
     * times. With 19 stored, count is 20 and is saved. With 20 stored, count is 21, a toast shows
     * and the stored value stays 20.
     */
    public final boolean consumeEvaluation() {
        if (AppUtils.isAdsFree(this)) return true;
        final int MAX_EVALUATIONS = 20;

        int count = settings.getInt("EVALUATION_COUNTER") + 1;
        if (count > MAX_EVALUATIONS) {
            AppUtils.showToast(this, localString(R.string.max_evaluation_reached));
            return false;
        } else {
            settings.putInt2("EVALUATION_COUNTER", count);
            return true;
        }

    }

    /**
     * Star last tapped in the rating popup: 0 until a tap, then 1 to 5.
     */
    public int selectedRating = 0;

    public void OnStarTap(View view) {
        try {
            // Tags look like "star_N": substring(5) drops "star_", so "star_4" gives 4. A missing
            // or non-numeric tag is only logged and the stars stay unchanged.
            selectedRating = Integer.parseInt(view.getTag().toString().substring(5));
        } catch (Exception ignored) {
            AppUtils.logMessage("Couldn't parse the tag");
            return;
        }

        RelativeLayout layout = findViewById(R.id.alert);

        // Stars up to the choice are filled and the rest are empty. With 3 chosen, stars 1 to 3
        // are filled and 4 and 5 are empty.
        for (int i = 1; i < 6; i++) {
            ImageView star = layout.findViewWithTag(String.format("star_%s", i));
            if (star == null) {
                AppUtils.logMessage("Star with tag " + i + " is null");
            } else {
                star.setImageResource((i <= selectedRating) ? R.drawable.start_filled : R.drawable.star);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Search clears the box, whose watcher shows the states, and browseStates below runs as
        // well. State and favorites go to the state list. County reopens the counties of its
        // state. Any other state, including the top level, asks before exiting.
        String[] data = browsingState.split("\\;");

        if (data[0].equals("search")) {
            TextView text = findViewById(R.id.input_search);
            text.setText("");
        } else if (data[0].equals("state")) {
        } else if (data[0].equals("county")) {
            showCounties(data[1]);
            return;
        } else if (data[0].equals("favorites")) {
        } else {
            confirmExit();
            return;
        }
        browseStates();

    }

    /**
     * Method-less type used only as the callback for the promo close listener.
     */
    public interface PromoCallback {
    }

    /**
     * Emptying the box fires the text watcher, which cancels any running search and returns to the
     * state list.
     */
    public void onClickClearSearchText(View view) {
        TextView text = findViewById(R.id.input_search);
        text.setText("");
    }

    /**
     * Shows the translator's states in the shared list, restores their saved scroll position and
     * sets the "states;" header.
     */
    public void browseStates() {
        AppUtils.logMessage("BrowseStates() called");
        final ListView listCounties = findViewById(R.id.listview);

        final List<State> states = AppUtils.getTranslator(this).states;
        listCounties.setAdapter(new StateAdapter(this, states));
        listCounties.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                // The tag is the state code, passed straight to showCounties. Untagged rows ignore
                // clicks.
                String selectedDataRaw = (view.getTag() != null) ? view.getTag().toString() : null;
                if (selectedDataRaw != null) {
                    String stateCode = selectedDataRaw;

                    statesScrollPosition = listCounties.getFirstVisiblePosition();
                    // A newly opened state starts its county list at the top.
                    countyScrollPosition = 0;

                    ActivityMain.this.showCounties(stateCode);
                }
            }
        });

        listCounties.setSelection(statesScrollPosition); // restore scroll position

        showBrowsingHeader("states;");
    }

    /**
     * Runs the prefix search off the UI thread and puts the result into the given list. Each task
     * opens its own CodeQuery in its constructor.
     */
    public class SearchTask extends AsyncTask {
        public ListView listView;
        public AdapterView.OnItemClickListener itemListener;
        public CodeQuery query;

        @Override
        public Object doInBackground(Object[] objects) {
            final String key = (String) objects[0];
            String escaped = key.replace("'", "''");
            // Prefix match on city or code, with quotes doubled. Example: key 12 lists cities and
            // codes that start with "12", sorted by city.
            String sql = "SELECT rowid AS ID, * FROM codes WHERE (City LIKE '" + escaped + "%' OR Code LIKE '" + escaped
                    + "%') ORDER BY City ASC";
            return query.cursorToList(query.database.query(sql));
        }

        @Override
        public void onPostExecute(Object o) {
            super.onPostExecute(o);
            // A cancelled task drops its result, so only the newest search fills the list.
            if (this.isCancelled()) {
                return;
            }
            final List<City> cities = (List<City>) o;
            // The result becomes the static current adapter, so the search header's map button
            // shows these cities.
            currentCodesAdapter = new CityAdapter(ActivityMain.this, cities);
            listView.setAdapter(currentCodesAdapter);
            listView.setOnItemClickListener(itemListener);
        }

        // Constructor
        public SearchTask(Context context, ListView view, AdapterView.OnItemClickListener listener) {
            super();
            query = new CodeQuery(context);
            itemListener = listener;
            listView = view;
        }
    }
}
