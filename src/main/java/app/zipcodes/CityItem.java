/*
 * Wraps a City for a map item; the marker options are not kept.
 */
package app.zipcodes;

import com.google.android.gms.maps.model.MarkerOptions;

public class CityItem {
    public City city;

    public CityItem(City city, MarkerOptions options) {
        this.city = city;
    }
}
