package app.zipcodes;

import map.MapOptions;

/**
 * Holds a single City.
 */
public class CityItem {
    public City city;

    public CityItem(City city, MapOptions options) {
        this.city = city;
    }
}
