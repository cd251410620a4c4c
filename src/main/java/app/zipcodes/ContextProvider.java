/*
 * Gives the ad controller a host that carries the Android context it should use.
 */
package app.zipcodes;

import android.content.Context;

import app.monetize.AdController;

public class ContextProvider implements AdController.AdHost {

    public final Context context;

    public ContextProvider(Context context) {
        this.context = context;
    }
}
