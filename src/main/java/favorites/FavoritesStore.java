package favorites;

import android.content.Context;

import app.monetize.PreferenceStore;
import app.zipcodes.AppUtils;
import app.zipcodes.City;

import java.util.List;

/**
 * The user's favourite places, kept in the settings as the keys of their cities (City.toKey()).
 */
public class FavoritesStore {
    public static final String KEY = "favorites";
    public PreferenceStore store;

    public FavoritesStore(Context context) {
        this.store = AppUtils.getPrefs(context);
    }

    public List<String> getKeys() {
        return this.store.loadStringSet(KEY);
    }

    public boolean isFavorite(City city) {
        return getKeys().contains(city.toKey());
    }

    /**
     * Adds the city when it is not a favourite yet and removes it otherwise.
     */
    public void toggle(City city) {
        List<String> keys = getKeys();
        if (!keys.remove(city.toKey())) {
            keys.add(city.toKey());
        }
        this.store.saveStringSet(KEY, keys);
    }
}
