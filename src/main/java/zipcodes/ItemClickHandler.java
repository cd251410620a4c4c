/*
 * Shows a dialog of actions for a tapped city row. It takes the City from the list's CityAdapter,
 * builds the choice labels in a fixed order and acts on the chosen index. The favourite label
 * reflects the city's state when the dialog opens. Toggling it calls notifyDataSetChanged() so the
 * rows redraw.
 */
package zipcodes;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.app.AlertDialog;

import es.garlelor.germanypostalcodes.R;
import es.garlelor.ziplib.ActivityBrowser;
import es.garlelor.ziplib.ActivityMain;

import app.zipcodes.City;
import app.zipcodes.CityAdapter;

import favorites.FavoritesStore;

import java.util.ArrayList;
import java.util.List;

/**
 * A tap on a city row offers the map focused on that city, adding or removing it as a favourite,
 * and its Wikipedia page when the data has one.
 */
public class ItemClickHandler implements AdapterView.OnItemClickListener {
    public final ActivityMain activity;

    public ItemClickHandler(ActivityMain activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final CityAdapter adapter = (CityAdapter) parent.getAdapter();
        final City city = adapter.getItem(position);
        final FavoritesStore favorites = new FavoritesStore(activity);
        // The link is read once here, so the list of choices and the click handler agree on
        // whether a third entry exists.
        final String url = city.getWikipediaUrl();

        List<String> choices = new ArrayList<String>();
        choices.add(activity.localString(R.string.show_on_map));
        choices.add(activity.localString(favorites.isFavorite(city) ? R.string.remove_favorite : R.string.add_favorite));
        if (url != null) {
            choices.add(activity.localString(R.string.open_wikipedia));
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(city.postalCode + " " + city.getName());
        builder.setItems(choices.toArray(new String[0]), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Indexes follow the order in which the labels were added: 0 is the map and 1 is
                // the favourite toggle. Index 2 exists only when url is non-null, so the last
                // branch always has a link.
                if (which == 0) {
                    String title = String.format(activity.localString(R.string.map_browsing), city.getName());
                    // The map receives every city now in the adapter, with this one as the focus,
                    // so the other rows in the list also appear as markers.
                    activity.openMap(adapter.cities, city.cityId, title, false);
                } else if (which == 1) {
                    favorites.toggle(city);
                    adapter.notifyDataSetChanged();
                } else {
                    Intent intent = new Intent(activity, ActivityBrowser.class);
                    intent.putExtra("Address", url);
                    activity.startActivity(intent);
                }
            }
        });
        builder.show();
    }
}
