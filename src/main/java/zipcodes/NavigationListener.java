/*
 * Handles the bottom menu. About and Upgrade both open the About screen and return false, which
 * leaves the current selection unchanged. Any other item sets whether the search box shows, then
 * focuses the search field, lists the favourites, or browses the states.
 */
package zipcodes;

import android.view.MenuItem;
import android.view.View;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import es.garlelor.germanypostalcodes.R;
import es.garlelor.ziplib.ActivityMain;

import app.zipcodes.AppUtils;
import app.zipcodes.CityAdapter;

/**
 * The bottom menu: the states, the search box, the favourites, and the About screen (also where
 * the upgrade is offered).
 */
public class NavigationListener implements BottomNavigationView.OnNavigationItemSelectedListener {
    public final ActivityMain activity;

    public NavigationListener(ActivityMain activity) {
        this.activity = activity;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.mmenu_about || id == R.id.mmenu_upgrade) {
            activity.startActivity(AppUtils.config.getAboutIntent(activity));
            return false;
        }

        // The search box is shown only for the search item, so choosing any other item hides it.
        activity.searchBoxContainer.setVisibility(id == R.id.mmenu_search ? View.VISIBLE : View.GONE);
        if (id == R.id.mmenu_search) {
            activity.searchInput.requestFocus();
        } else if (id == R.id.mmenu_favorites) {
            // Favourites are queried again on each selection and stored in the shared static
            // adapter slot, so other code sees the list that is now shown.
            ActivityMain.currentCodesAdapter = new CityAdapter(activity, activity.codeQuery.getFavorites());
            activity.listView.setAdapter(ActivityMain.currentCodesAdapter);
            activity.listView.setOnItemClickListener(activity.itemClickListener);
            activity.showBrowsingHeader("favorites;");
        } else {
            activity.browseStates();
        }
        return true;
    }
}
