/*
 * Closes the promo popup by emptying its layout and hiding it. The activity and callback passed to
 * the constructor are not kept.
 */
package es.garlelor.ziplib;

import android.view.View;
import android.widget.RelativeLayout;

/**
 * The close button of the promo popup.
 */
public class AlertCloseListener implements View.OnClickListener {
    public final RelativeLayout layout;

    public AlertCloseListener(ActivityMain activity, RelativeLayout layout, ActivityMain.PromoCallback callback) {
        this.layout = layout;
    }

    @Override
    public void onClick(View view) {
        layout.removeAllViews();
        layout.setVisibility(View.GONE);
    }
}
