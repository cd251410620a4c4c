/*
 * Holds one county with its state, a locale translator and the shared database, which the county
 * list uses to count places.
 */
package app.zipcodes;

import android.content.Context;

import es.garlelor.germanypostalcodes.R;

import app.monetize.Database;

public class County implements Comparable {
    public Translator translator;
    public String stateCode;
    public String countyName;
    public String countyKey;
    public Database database;
    public State state;
    public Context context;

    public County(Context context, String countyName, String stateCode, String countyKey) {
        String locale = context.getResources().getString(R.string.locale);
        this.translator = new Translator(locale);
        this.stateCode = stateCode;
        // Single quotes are doubled so the name can sit inside a quoted SQL literal: O'Brien
        // becomes O''Brien.
        this.countyName = countyName.replace("'", "''");
        this.countyKey = countyKey;
        this.state = AppUtils.getTranslator(context).getState(stateCode);
        this.database = AppUtils.getDatabase(context);
        this.context = context;
    }

    @Override
    public int compareTo(Object otherCounty) {
        // Sorts by countyKey, not by the escaped countyName.
        String otherCountyName = ((County) otherCounty).countyKey;
        return this.countyKey.compareTo(otherCountyName);
    }
}
