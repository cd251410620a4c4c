/*
 * Keeps the app's shared objects in static fields and builds each one lazily on its first getter
 * call, so all screens reuse one database, preference store, translator and billing client. The
 * static config field must be assigned before those getters run, because they read it without a
 * null check. The preference store holds the registration ID, the ads_free flag and the evaluation
 * counter that registerDevice, isAdsFree and isAllowed read. PlayBillingClient writes the same
 * ads_free key through its own store.
 */
package app.zipcodes;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import es.garlelor.germanypostalcodes.R;

import configuration.AppConfig;

import app.monetize.AdController;
import app.monetize.CrashReporter;
import app.monetize.Database;
import app.monetize.RegistrationInfo;
import app.monetize.PreferenceStore;
import app.monetize.ServerApi;
import app.dialogs.PurchaseDialogCallback;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AppUtils {
    /**
     * Read by the database, registration info, billing client and preference getters, so it has to
     * be set first.
     */
    public static AppConfig config;
    public static PreferenceStore preferences;
    public static RegistrationInfo logger;
    public static Translator translator;
    public static Database database;
    public static PlayBillingClient billingClient;
    /**
     * Each logMessage call appends one entry; nothing in this class removes entries.
     */
    public static List<LogEntry> logMessages = new ArrayList<LogEntry>();
    public static CrashReporter store;

    public static AdController.AdConfig createAdConfig(Context context) {
        String adUnitId = config.getAdUnitId();
        return new AdController.AdConfig(getLogger(), new ContextProvider(context), adUnitId);
    }

    public static void registerDevice(final Context context, String deviceToken) {
        // A nonzero stored ID is taken as proof of an earlier registration, so no request is sent.
        int savedRegistrationID = getPrefs(context).getInt("REGISTRATION_ID");
        if (savedRegistrationID!=0) {
            logMessage("Registration ID already obtained!");
        } else {
            // The request carries the configured user id, build type and app version plus the
            // device token; the locale resource is added below as the lang parameter.
            final ServerApi.Registration registration = new ServerApi().new Registration(logger, config.getUserId(), deviceToken, config.getBuildType(), config.getAppVersion());
            String locale = context.getResources().getString(R.string.locale);
            ServerApi.ResponseHandler responseHandler = new ServerApi.ResponseHandler() {
                @Override
                public void onResponse(String response) {
                    // A success reply is OK, one separator character, then the ID, so "OK:42"
                    // stores 42. Any other reply is only logged and nothing is stored, so a later
                    // call registers again.
                    if (response.substring(0, 2).equals("OK")) {
                        int registrationID = Integer.parseInt(response.substring(3));
                        getPrefs(context).putInt2("REGISTRATION_ID", registrationID);
                    } else {
                        logMessage("Got weird response for token reg: " + response);
                    }
                }
            };
            // The action and lang parameter have to be set before send, which hands the reply to
            // the handler above.
            registration.action = "register";
            registration.params.put("lang", locale);
            registration.send(responseHandler);
        }
    }

    public static void logMessage(String message) {
        AppUtils.logMessages.add(new LogEntry(new Date(), message));
        Log.d("USZip", message);
    }

    public static Database getDatabase(Context context) {
        if (database == null) {
            // Built once from the first context given: the database folder is the parent of the
            // files directory plus databases/, and the name and version come from config.
            database = new Database(context, getLogger(), context.getFilesDir().getParent() + "/databases/", config.getDatabaseName(), config.getDatabaseVersion());
        }

        return database;
    }

    public static RegistrationInfo getLogger() {
        if (logger == null) {
            logger = new RegistrationInfo(config.getLicenseKey(), null);
        }

        return logger;
    }

    public static PlayBillingClient getBillingClient(Context context) {
        if (billingClient == null) {
            // Purchases are enabled for every build type except debug. Later callers get this
            // client even if they pass a different context.
            boolean canPurchase = !config.getBuildType().equals("debug");
            billingClient = new PlayBillingClient(config.getLicenseKey(), context, config.getUserId(), canPurchase);
        }

        return billingClient;
    }

    public static void purchaseAdsFree(Activity activity) {
        // Reuses the shared client, creating it with this activity as its context if none exists
        // yet.
        PlayBillingClient client = getBillingClient(activity);
        // The result dialog of this purchase is shown on the activity that asked for it.
        client.dialogHost = new PurchaseDialogCallback(client, activity);
        client.billingClient.launchBillingFlow(activity, client.getSkuDetails("ads_free"));
    }

    public static Translator getTranslator(Context context) {
        if (translator == null) {
            translator = new Translator(context);
        }

        return translator;
    }

    public static PreferenceStore getPrefs(Context context) {
        if (preferences == null) {
            // Starting values for the store: the rating counter begins at 10 and the map type at
            // -1.
            PreferenceStore.PreferenceCache initValue = new PreferenceStore.PreferenceCache(){{
                this.intValues.put("RATING_COUNTER", 10);
                this.intValues.put("MAP_TYPE", -1);
            }};
            preferences = new PreferenceStore(context, config.getUserId(), getLogger(), initValue);
        }

        return preferences;
    }

    public static void openRatingPage(Activity activity) {
        logMessage("Rating package name is " + activity.getPackageName());
        // First tries the store app's details URI for this package; if no activity handles it, the
        // catch opens the web store page for the same package.
        final Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
        final Intent rateUsIntent = new Intent(Intent.ACTION_VIEW, uri);

        // Keeps the store page out of this app's history and opens it as a separate document in
        // its own task.
        rateUsIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT);

        try {
            activity.startActivity(rateUsIntent);
        } catch (ActivityNotFoundException e) {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + activity.getPackageName()));
            activity.startActivity(intent);
        }
    }

    public static void showToast(Activity activity, String text) {
        LayoutInflater inflater = activity.getLayoutInflater();
        View layout = inflater.inflate(R.layout.toast, (ViewGroup) activity.findViewById(R.id.toast_layout_root));

        TextView textView = (TextView) layout.findViewById(R.id.text);
        textView.setText(text);

        Toast toast = new Toast(activity);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
    }

    public static boolean isAllowed(Context context) {
        if (isAdsFree(context)) {
            return true;
        } else {
            // Without the ads_free flag, use is allowed while the counter is at most 20: 20
            // allows, 21 denies.
            int evaluationCounter = AppUtils.getPrefs(context).getInt("EVALUATION_COUNTER");
            return evaluationCounter<=20;
        }
    }

    public static boolean isAdsFree(Context context) {
        // Ads-free exactly when the stored value is 1, the value the billing classes write after a
        // purchase.
        return AppUtils.getPrefs(context).getInt("ads_free") == 1;
    }

    public static String getString(Context context, int id) {
        return context.getResources().getString(id);
    }
}
