/*
 * Sets an AdsConfigProvider as the shared AppUtils config first, so it is already in place when
 * the inherited onCreate runs.
 */
package es.garlelor.germanypostalcodes;

import android.os.Bundle;

import app.zipcodes.AppUtils;

import config.AdsConfigProvider;

public class ActivityMain extends es.garlelor.ziplib.ActivityMain {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppUtils.config = new AdsConfigProvider();
        super.onCreate(savedInstanceState);
    }
}
