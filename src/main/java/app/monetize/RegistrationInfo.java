package app.monetize;

import app.zipcodes.AppUtils;

/**
 * The logger handed around this package. Its lines go to the app's log, which ActivityDebug shows.
 */
public class RegistrationInfo {

    public RegistrationInfo(String name, Object owner) {
    }

    public void log(String s) {
        AppUtils.logMessage(s);
    }
}
