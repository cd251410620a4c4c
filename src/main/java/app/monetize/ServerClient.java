package app.monetize;

import app.zipcodes.AppUtils;

/**
 * Crash reports for the app's server; ServerApi sends them.
 */
public class ServerClient extends ServerApi {

    public class Request extends Registration {
        public Request(RegistrationInfo logger, String appName, String token, String contact) {
            super(logger, appName, token, AppUtils.config.getBuildType(), contact);
        }
    }
}
