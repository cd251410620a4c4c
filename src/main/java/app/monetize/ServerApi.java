/*
 * Sends requests to the app's server. A Registration puts the shared fields (app, token, build,
 * version) into params when it is built, and a subclass sets action and adds its own fields.
 * send() copies both into a new HttpRequester and fetches on a new thread. The handler runs on
 * that worker thread, and a failed fetch is only logged, so the handler never hears of it.
 */
package app.monetize;

import app.zipcodes.AppUtils;

import java.io.IOException;
import java.util.HashMap;

/**
 * Requests to the app's server. Each carries an action and its parameters, is posted through
 * HttpRequester on a thread of its own, and hands the server's answer to its handler.
 */
public class ServerApi {

    public interface ResponseHandler {
        void onResponse(String response);
    }

    public class Registration {
        public String action;
        public HashMap<String, String> params = new HashMap<String, String>();
        public final RegistrationInfo logger;

        public Registration(RegistrationInfo logger, String appName, String token, String buildType, String appVersion) {
            this.logger = logger;
            this.params.put("app", appName);
            this.params.put("token", token);
            this.params.put("build", buildType);
            this.params.put("version", appVersion);
        }

        public void send(final ResponseHandler handler) {
            final HttpRequester request = new HttpRequester(1, this.logger, true);
            // AppConfig says the server address ends with "/", so this gives api.php directly
            // beneath it.
            request.url = AppUtils.config.getServerUrl() + "api.php";
            request.params.putAll(this.params);
            // action is put after params are copied, so it replaces any "action" entry a subclass
            // placed in params.
            request.params.put("action", this.action);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String response = request.fetch();
                        if (handler != null) {
                            handler.onResponse(response);
                        }
                    } catch (IOException e) {
                        request.log("Request " + request.params.get("action") + " failed: " + e);
                    }
                }
            }).start();
        }
    }
}
