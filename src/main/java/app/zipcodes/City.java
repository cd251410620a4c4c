/*
 * Models one postal-code row: code, place, county, state code and coordinates, with its State
 * fetched through the shared translator when it is built. Display names go through a translator
 * built from the locale resource. getWikipediaUrl queries the wiki table by city ID and builds a
 * mobile article link in Spanish or English. Sorting compares the raw city names.
 */
package app.zipcodes;

import android.content.Context;
import android.database.Cursor;

import com.google.android.gms.maps.model.LatLng;

import es.garlelor.germanypostalcodes.R;

import app.monetize.Database;
import app.monetize.PreferenceStore;

public class City implements Comparable {
    public int cityId;
    public String postalCode;
    public String cityName;
    public String place;
    public String county;
    public String stateCode;
    public State state;
    public Context context;
    public double latitude;
    public double longitude;
    public Translator translator;
    public PreferenceStore store;

    public City(Context context, int cityId, String postalCode, String cityName, String place, String county, String stateCode, String stateName, double latitude, double longitude) {
        this.cityId = cityId;
        this.context = context;
        this.postalCode = postalCode;
        this.cityName = cityName;
        this.place = place;
        this.county = county;
        this.stateCode = stateCode;
        this.latitude = latitude;
        this.longitude = longitude;
        // Two separate Translator objects are used here: the shared one from AppUtils for state
        // lookups, and a new one per City built from the locale string.
        this.state = AppUtils.getTranslator(context).getState(stateCode);
        this.translator = new Translator(context.getResources().getString(R.string.locale));
        this.store = AppUtils.getPrefs(context);
    }

    @Override
    public int compareTo(Object other) {
        // Orders by the untranslated cityName. Comparing with anything that is not a City throws
        // ClassCastException.
        return this.cityName.compareTo(((City) other).cityName);
    }

    public String toKey() {
        // Joins four fields with semicolons: postal code 10115, place Mitte, county Berlin and
        // state BE give 10115;Mitte;Berlin;BE. A null field appears as the text null.
        return String.format("%s;%s;%s;%s", this.postalCode, this.place, this.county, this.stateCode);
    }

    public LatLng getLatLng() {
        return new LatLng(this.latitude, this.longitude);
    }

    public String getName() {
        return this.translator.translate(this.cityName);
    }

    public String getStateName() {
        // Looks the state up again through the shared translator rather than using the state field
        // set in the constructor.
        return AppUtils.getTranslator(this.context).getState(this.stateCode).getName();
    }

    public String getWikipediaUrl() {
        Database database = AppUtils.getDatabase(this.context);
        // Only the first matching row is read. The locale picks the ES page-ID column for es and
        // the EN column for every other locale.
        Cursor results = database.query("SELECT * FROM wiki WHERE CityID = " + this.cityId);
        if (results.getCount() > 0) {
            results.moveToFirst();
            String locale = AppUtils.getString(this.context, R.string.locale);
            if (locale.equals("es")) {
                int pageId = results.getInt(results.getColumnIndex("ES"));
                results.close();
                // A page ID of 0 or below means no article, so null is returned. ES 123 gives the
                // Spanish mobile page with curid=123.
                if (pageId > 0) {
                    return String.format("https://%s.m.wikipedia.org/w/index.php?curid=%s", "es", pageId);
                }
            } else {
                int pageId = results.getInt(results.getColumnIndex("EN"));
                results.close();
                if (pageId > 0) {
                    return String.format("https://%s.m.wikipedia.org/w/index.php?curid=%s", "en", pageId);
                }
            }
        }
        // Also reached after a non-positive page ID, when the cursor was already closed above.
        results.close();
        return null;
    }
}
