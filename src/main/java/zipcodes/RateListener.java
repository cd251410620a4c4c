package zipcodes;

import android.view.View;
import android.widget.RelativeLayout;

import es.garlelor.ziplib.ActivityMain;

import app.zipcodes.AppUtils;

/**
 * "Rate" on the rating popup: four or five stars open the store page. Any rating closes the popup
 * for good.
 */
public class RateListener implements View.OnClickListener {
    public final ActivityMain activity;
    public final RelativeLayout layout;

    public RateListener(ActivityMain activity, RelativeLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public void onClick(View view) {
        if (activity.selectedRating >= 4) {
            AppUtils.openRatingPage(activity);
        }
        activity.settings.putInt2("RATING_COUNTER", -1);
        layout.removeAllViews();
        layout.setVisibility(View.GONE);
    }
}
