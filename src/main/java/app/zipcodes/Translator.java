package app.zipcodes;

import android.content.Context;
import android.database.Cursor;

import es.garlelor.germanypostalcodes.R;

import app.monetize.Database;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's translator. The one built from a Context reads the translations and the states from
 * the database; the ones built from a locale string share those translations.
 */
public class Translator {
    // locale -> text -> translation
    public static final Map<String, Map<String, String>> translations = new HashMap<String, Map<String, String>>();

    public final String locale;
    public List<State> states;

    public Translator(String locale) {
        this.locale = locale;
    }

    public Translator(Context context) {
        this(context.getResources().getString(R.string.locale));
        Database database = AppUtils.getDatabase(context);
        Cursor rows = database.query("SELECT Locale, Text, Translation FROM translations");
        while (rows.moveToNext()) {
            Map<String, String> texts = translations.get(rows.getString(0));
            if (texts == null) {
                texts = new HashMap<String, String>();
                translations.put(rows.getString(0), texts);
            }
            texts.put(rows.getString(1), rows.getString(2));
        }
        rows.close();

        // One State per state code in the data; its name is the code, which translate() translates.
        this.states = new ArrayList<State>();
        Cursor codes = database.query("SELECT DISTINCT State FROM codes ORDER BY State");
        while (codes.moveToNext()) {
            String code = codes.getString(0);
            this.states.add(new State(context, code, code, code));
        }
        codes.close();
    }

    /**
     * The text in this translator's locale, or the text itself when it has no translation.
     */
    public String translate(String text) {
        Map<String, String> texts = translations.get(this.locale);
        String translation = texts == null ? null : texts.get(text);
        return translation != null ? translation : text;
    }

    public State getState(String code) {
        for (State state : this.states) {
            if (state.stateCode.equals(code)) {
                return state;
            }
        }
        return null;
    }
}
