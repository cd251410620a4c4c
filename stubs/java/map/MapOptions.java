package map;

import com.google.android.gms.maps.model.LatLng;

/**
 * Stand-in for a map library's marker options: where the marker stands and its title.
 */
public class MapOptions {
    public LatLng position;
    public String title;

    public MapOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MapOptions title(String title) {
        this.title = title;
        return this;
    }
}
