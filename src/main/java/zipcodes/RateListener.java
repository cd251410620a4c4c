package zipcodes;

import android.view.View;
import android.widget.RelativeLayout;

import es.garlelor.ziplib.ActivityMain;

import app.zipcodes.AppUtils;

/**
 * "Rate" on the rating popup: four or five stars open the store page. Any rating closes the popup
 * for good.
 */
public class RateListener extends CancelListener {

    public RateListener(ActivityMain activity, RelativeLayout layout) {
        super(activity, layout);
    }

    @Override
    public void onClick(View view) {
        if (activity.selectedRating >= 4) {
            AppUtils.openRatingPage(activity);
        }
        close(-1);
    }
}
