/*
 * Represents a state with a translated display name, an optional flag drawable chosen by config
 * and a count of its distinct counties. Each constructor call runs one database query to get that
 * count.
 */
package app.zipcodes;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;

import es.garlelor.germanypostalcodes.R;

import app.monetize.Database;
import configuration.AppConfig;

public class State implements Comparable {
    public Translator translator;
    public String stateCode;
    public String stateName;
    public String stateAbbr;
    public Drawable flag;
    public Integer countyCount;

    public State(Context context, String stateCode, String stateName, String stateAbbr) {
        AppConfig config = AppUtils.config;
        String locale = context.getResources().getString(R.string.locale);
        this.translator = new Translator(locale);
        this.stateCode = stateCode;
        this.stateName = stateName;
        this.stateAbbr = stateAbbr;

        Integer flagResource = config.getFlagResourceId(this.stateAbbr);
        // A null or 0 resource id leaves flag null, and both adapters check for that before
        // showing it.
        if (flagResource!=null && flagResource!=0) {
            this.flag = context.getResources().getDrawable(flagResource);
        }

        Database database = AppUtils.getDatabase(context);
        Cursor counties = database.query("SELECT DISTINCT County FROM codes WHERE State = '" + stateName + "'");
        // The number of distinct County values for this state name; 0 when no row matches.
        this.countyCount = counties.getCount();
        counties.close();
    }

    @Override
    public int compareTo(Object other) {
        return this.stateName.compareTo(((State) other).stateName);
    }

    public String getName() {
        return this.translator.translate(this.stateName);
    }
}
