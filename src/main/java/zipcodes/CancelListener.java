package zipcodes;

import android.view.View;
import android.widget.RelativeLayout;

import es.garlelor.ziplib.ActivityMain;

/**
 * "Cancel" on the rating popup: closes it and asks again only after ten more starts.
 */
public class CancelListener implements View.OnClickListener {
    public final ActivityMain activity;
    public final RelativeLayout layout;

    public CancelListener(ActivityMain activity, RelativeLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public void onClick(View view) {
        activity.settings.putInt2("RATING_COUNTER", 10);
        layout.removeAllViews();
        layout.setVisibility(View.GONE);
    }
}
