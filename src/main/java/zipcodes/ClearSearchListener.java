/*
 * Passes a click on the search box's clear button, with the clicked view, to the activity's
 * onClickClearSearchText.
 */
package zipcodes;

import android.view.View;

import es.garlelor.ziplib.ActivityMain;

/**
 * The clear button of the search box.
 */
public class ClearSearchListener implements View.OnClickListener {
    public final ActivityMain activity;

    public ClearSearchListener(ActivityMain activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onClickClearSearchText(view);
    }
}
