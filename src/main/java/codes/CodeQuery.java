/*
 * Builds City objects from rows of the codes table. cursorToList reads columns by name, so its
 * query must select rowid as ID plus all columns. getFavorites runs one such query for each stored
 * favourite key and sorts the combined list.
 */
package codes;

import android.content.Context;
import android.database.Cursor;

import app.monetize.Database;
import app.zipcodes.AppUtils;
import app.zipcodes.City;

import favorites.FavoritesStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Turns rows of the codes table into City objects.
 */
public class CodeQuery {
    public Database database;
    public Context context;

    public CodeQuery(Context context) {
        this.context = context;
        this.database = AppUtils.getDatabase(context);
    }

    /**
     * Reads every row of a "SELECT rowid AS ID, * FROM codes" query, then closes the cursor.
     */
    public List<City> cursorToList(Cursor cursor) {
        List<City> cities = new ArrayList<City>();
        while (cursor.moveToNext()) {
            // The one State value is passed twice to the City constructor.
            String state = text(cursor, "State");
            cities.add(new City(this.context, cursor.getInt(cursor.getColumnIndex("ID")), text(cursor, "Code"),
                    text(cursor, "City"), text(cursor, "Place"), text(cursor, "County"), state, state,
                    cursor.getDouble(cursor.getColumnIndex("Latitude")), cursor.getDouble(cursor.getColumnIndex("Longitude"))));
        }
        cursor.close();
        return cities;
    }

    public ArrayList<City> getFavorites() {
        ArrayList<City> cities = new ArrayList<City>();
        // A key is "code;place;county;state", as City.toKey() writes it.
        for (String key : new FavoritesStore(this.context).getKeys()) {
            // A key such as "12345;Place;County;BY" splits into four bind values in the order of
            // the WHERE clause. A key that matches no row adds nothing.
            cities.addAll(cursorToList(this.database.query("SELECT rowid AS ID, * FROM codes WHERE Code = ? AND Place = ? AND County = ? AND State = ?", key.split(";"))));
        }
        // Uses City's own ordering, so the result does not follow the order in which the keys were
        // stored.
        Collections.sort(cities);
        return cities;
    }

    private static String text(Cursor cursor, String column) {
        return cursor.getString(cursor.getColumnIndex(column));
    }
}
