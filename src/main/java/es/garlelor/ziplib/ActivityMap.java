/*
 * Builds the map screen from intent extras. After the access check it sets the title and the
 * stored map type. It then looks up each id in "CityID" and adds one marker per city, keeping the
 * marker with its City in items. The camera moves only for the city whose id equals "FocusID";
 * when that extra is missing, -1 is compared instead.
 */
package es.garlelor.ziplib;

import android.content.Intent;
import android.os.Bundle;

import app.zipcodes.AppUtils;
import app.zipcodes.BaseActivity;
import app.zipcodes.City;
import app.zipcodes.CityItem;

import codes.CodeQuery;

import com.google.android.gms.maps.model.MarkerOptions;

import es.garlelor.germanypostalcodes.R;

import map.MapView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the cities of the extra "CityID" as markers, centred on the city of "FocusID" when given,
 * under the title in "Browsing".
 */
public class ActivityMap extends BaseActivity {
    public MapView mapView;
    public List<CityItem> items = new ArrayList<CityItem>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Free users past their map views get no map.
        if (!AppUtils.isAllowed(this)) {
            finish();
            // Returning here skips the layout and all marker work, because the activity is already
            // finishing.
            return;
        }
        setContentView(R.layout.activity_map);

        Intent intent = getIntent();
        setTitle(intent.getStringExtra("Browsing"));
        int focusId = intent.getIntExtra("FocusID", -1);
        mapView = findViewById(R.id.map);
        mapView.setMapType(AppUtils.getPrefs(this).getInt("MAP_TYPE"));

        CodeQuery query = new CodeQuery(this);
        for (Integer cityId : intent.getIntegerArrayListExtra("CityID")) {
            // A lookup by rowid yields at most one row, so each id adds at most one marker, and an
            // id with no row adds none.
            for (City city : query.cursorToList(query.database.query("SELECT rowid AS ID, * FROM codes WHERE rowid = ?", String.valueOf(cityId)))) {
                MarkerOptions marker = new MarkerOptions().position(city.getLatLng()).title(city.getName());
                items.add(new CityItem(city, marker));
                mapView.addMarker(marker);
                if (city.cityId == focusId) {
                    mapView.moveCamera(city.getLatLng());
                }
            }
        }
    }
}
