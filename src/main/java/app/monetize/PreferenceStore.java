/*
 * Reads and writes int and string-set values in a private SharedPreferences file named by key,
 * using cache only for defaults of keys never stored. Writes go through edit().apply(), and loads
 * and saves are logged when a logger is set and enabled is true.
 */
package app.monetize;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/*
    Settings stored in SharedPreferences, with default values taken from a cache.
*/
public class PreferenceStore {
    public RegistrationInfo logger = null;
    public SharedPreferences prefs;

    /*
        Default values used when a key is not stored yet
    */
    public static class PreferenceCache {
        public Map<String, Integer> intValues = new HashMap<String, Integer>();
        public Map<String, HashSet<String>> stringSetValues = new HashMap<String, HashSet<String>>();
    }

    public PreferenceCache cache = new PreferenceCache();

    public void saveStringSet(String key, List<String> values) {

        // Duplicates collapse, so ["a", "a", "b"] stores and logs 2 elements.
        HashSet<String> vals = new HashSet<String>();
        for (String op: values) {
            vals.add(op);
        }
        // apply makes the value visible to later reads at once and writes it to disk in the
        // background.
        prefs.edit().putStringSet(key, vals).apply();
        this.log(String.format("Setting %s to [%s elements]", key, vals.size()));
    }

    public boolean enabled = true;

    /**
     * This constructor keeps neither logger nor a filled cache, so nothing is logged, getInt
     * defaults to 0 and loadStringSet defaults to empty.
     */
    public PreferenceStore(Context context, String key, RegistrationInfo logger) {
        this.prefs = context.getSharedPreferences(key, Context.MODE_PRIVATE);
    }

    public PreferenceStore(Context context, String key, RegistrationInfo logger, PreferenceCache cache) {
        this.logger = logger;
        this.cache = cache;
        this.prefs = context.getSharedPreferences(key, Context.MODE_PRIVATE);
    }

    public final void log(String s) {
        if (this.logger != null && this.enabled) {
            this.logger.log("AppConf: " + s);
        }
    }

    // --------------    String set ---------------
    //
    public List<String> loadStringSet(String key) {
        Set<String> values = cache.stringSetValues.get(key);
        if (values == null) {
            values = Collections.emptySet();
        }
        // The list is built from a set, so its order is not defined.
        Set <String> vals = prefs.getStringSet(key, values);
        List<String> list = new ArrayList<String>(vals);
        this.log(String.format("Loaded %s = [%s elements]", key, vals.size()));
        return list;
    }

    // --------------    INT ---------------
    //
    public int getInt(String key) {
        // The default is the cached value or 0; an absent key with no cache entry reads as 0.
        Integer valInt = cache.intValues.get(key);
        if (valInt == null) {
            valInt = 0;
        }
        return this.prefs.getInt(key, valInt);
    }
    /**
     * Logs only after apply has been called.
     */
    public void putInt2(String key, int value) {
        this.prefs.edit().putInt(key, value).apply();
        this.log(String.format("Setting %s to %s", key, value));
    }
}
