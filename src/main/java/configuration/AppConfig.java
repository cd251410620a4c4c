package configuration;

import android.content.Context;
import android.content.Intent;

/**
 * What the shared code needs to know of the app it runs in. The app sets its provider in
 * AppUtils.config before anything reads it.
 */
public interface AppConfig {
    String getAdUnitId();

    String getVersionName();

    int getVersionCode();

    String getPackageName();

    Intent getAboutIntent(Context context);

    /**
     * Names the settings file and identifies the user to the billing code.
     */
    String getUserId();

    String getBuildType();

    String getAppVersion();

    String getDatabaseName();

    int getDatabaseVersion();

    String getLicenseKey();

    /**
     * The flag of a state, or null when there is none.
     */
    Integer getFlagResourceId(String stateAbbr);

    /**
     * Base address of the app's server and shop, ending with "/".
     */
    String getServerUrl();
}
