/*
 * Turns a list of City objects into rows showing name, postal code, county and state, and shows or
 * hides a state flag, a favorite marker and a Wikipedia marker on each row. Favorites come from a
 * FavoritesStore made for the activity. The Wikipedia marker depends on getWikipediaUrl, so every
 * row drawn runs a database query.
 */
package app.zipcodes;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import es.garlelor.germanypostalcodes.R;

import favorites.FavoritesStore;

import java.util.List;

public class CityAdapter extends ArrayAdapter<City> {
    public List<City> cities;
    public FavoritesStore favorites;

    public CityAdapter(Activity activity, List<City> cities) {
        super(activity, R.layout.inflate_city, cities);
        // Holds the same list that was passed to the adapter, so getView indexes the items the
        // adapter shows.
        this.cities = cities;
        this.favorites = new FavoritesStore(activity);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        City city = this.cities.get(position);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A fresh row is inflated on every call; convertView is not reused.
        View rowView = inflater.inflate(R.layout.inflate_city, null);

        setTextOrHide(rowView, R.id.txt_city, city.getName());
        setTextOrHide(rowView, R.id.txt_postal_code, city.postalCode);
        setTextOrHide(rowView, R.id.txt_county, city.county);
        setTextOrHide(rowView, R.id.txt_state, city.getStateName());

        ImageView img_favorite = (ImageView) rowView.findViewById(R.id.favorite_image);
        ImageView img_wikipedia = (ImageView) rowView.findViewById(R.id.wikipedia_image);
        ImageView img_flag = (ImageView) rowView.findViewById(R.id.state_flag);

        // A state without a flag drawable gets its flag view set to GONE, so it takes no space.
        Drawable flag = city.state.flag;
        if (flag!=null) {
            img_flag.setImageDrawable(flag);
        } else {
            img_flag.setVisibility(View.GONE);
        }

        if (this.favorites.isFavorite(city)) {
            img_favorite.setVisibility(View.VISIBLE);
        } else {
            img_favorite.setVisibility(View.GONE);
        }

        if (city.getWikipediaUrl()!=null) {
            img_wikipedia.setVisibility(View.VISIBLE);
        } else {
            img_wikipedia.setVisibility(View.GONE);
        }

        return rowView;
    }

    /**
     * Quietly skips ids the layout lacks. Null text hides the view, and any other text, even an
     * empty one, is shown.
     */
    public final void setTextOrHide(View parent, int id, String text) {
        TextView view = (TextView) parent.findViewById(id);
        if (view == null) {
            return;
        }

        int visibility = View.GONE;
        if (text != null) {
            view.setText(text);
            visibility = View.VISIBLE;
        }

        view.setVisibility(visibility);
    }
}
