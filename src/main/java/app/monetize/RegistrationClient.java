package app.monetize;

import app.zipcodes.AppUtils;

/**
 * The ping of a device that is already registered; ServerApi sends it.
 */
public class RegistrationClient extends ServerApi {

    public interface PingCallback {
        void onPing(String serverMessage);
    }

    public class Registration extends ServerApi.Registration {
        // Sent as soon as it is built, with the status line of the device.
        public Registration(RegistrationInfo logger, String token, String locale, String versionName, int versionCode,
                            final PingCallback callback, String status) {
            RegistrationClient.this.super(logger, AppUtils.config.getUserId(), token, AppUtils.config.getBuildType(), versionName);
            this.action = "ping";
            this.params.put("lang", locale);
            this.params.put("versionCode", String.valueOf(versionCode));
            this.params.put("status", status);
            send(new ResponseHandler() {
                @Override
                public void onResponse(String response) {
                    callback.onPing(response);
                }
            });
        }
    }
}
