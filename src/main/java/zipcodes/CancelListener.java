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
        close(10);
    }

    // The counter counts the starts down to the next popup; a negative one never reaches it.
    public final void close(int ratingCounter) {
        activity.settings.putInt2("RATING_COUNTER", ratingCounter);
        layout.removeAllViews();
        layout.setVisibility(View.GONE);
    }
}
