/*
 * Answers the shared code's AppConfig questions with fixed values for this app. Only the About
 * intent, the flag lookup and the server address compute anything.
 */
package config;

import android.content.Context;
import android.content.Intent;

import es.garlelor.germanypostalcodes.R;
import es.garlelor.ziplib.ActivityAbout;

import configuration.AppConfig;

/**
 * The settings of the Germany postal codes app.
 */
public class AdsConfigProvider implements AppConfig {
    @Override
    public String getAdUnitId() {
        return "germanypostalcodes-banner";
    }

    @Override
    public String getVersionName() {
        return "1.0";
    }

    @Override
    public int getVersionCode() {
        return 1;
    }

    @Override
    public String getPackageName() {
        return "es.garlelor.germanypostalcodes";
    }

    @Override
    public Intent getAboutIntent(Context context) {
        return new Intent(context, ActivityAbout.class);
    }

    @Override
    public String getUserId() {
        return "germanypostalcodes";
    }

    @Override
    public String getBuildType() {
        return "release";
    }

    @Override
    public String getAppVersion() {
        // Returns the same value as getVersionName(), so the two cannot differ.
        return getVersionName();
    }

    @Override
    public String getDatabaseName() {
        return "postalcodes";
    }

    @Override
    public int getDatabaseVersion() {
        // Database refills its tables from the SQL script when this differs from the version
        // stored in the file. Raising this number therefore reloads the data on the next start.
        return 1;
    }

    // The build carries no licence key.
    @Override
    public String getLicenseKey() {
        return null;
    }

    @Override
    public Integer getFlagResourceId(String stateAbbr) {
        // Only three state codes have a flag. Any other code, such as "NW", gets null, which
        // callers must handle.
        switch (stateAbbr) {
            case "BE":
                return R.drawable.flag_be;
            case "BY":
                return R.drawable.flag_by;
            case "HH":
                return R.drawable.flag_hh;
            default:
                return null;
        }
    }

    // The system property server.url points the app at another server, such as one on this machine.
    @Override
    public String getServerUrl() {
        return System.getProperty("server.url", "https://shop.example/s/");
    }
}
