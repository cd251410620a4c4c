package es.garlelor.germanypostalcodes;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.zipcodes.AppUtils;
import app.zipcodes.Translator;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import u1.PlayStore;

/** Base of the tests and the start: the server stand-in, a fresh process, using the screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class TestApp {
    /**
     * Starts stubs/server/AppServer.java once for this JVM on a free port, recording into the given
     * file (by default one for this port), and points the app at it.
     */
    public static File server(String recordsFile) throws Exception {
        if (System.getProperty("server.records") == null) {
            int port = freePort();
            File records = new File(recordsFile != null ? recordsFile : "target/server/records-" + port + ".txt");
            Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                    "stubs/server/AppServer.java", String.valueOf(port), records.getPath()).redirectErrorStream(true).start();
            Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
            System.out.println(new BufferedReader(new InputStreamReader(server.getInputStream())).readLine());
            System.setProperty("server.url", "http://127.0.0.1:" + port + "/s/");
            System.setProperty("server.records", records.getPath());
        }
        return new File(System.getProperty("server.records"));
    }

    /** The file the server stand-in records into; null for one of its own for this run. */
    protected String recordsFile() {
        return null;
    }

    public static int freePort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    public static String records() throws Exception {
        File records = server(null);
        return records.exists() ? new String(Files.readAllBytes(records.toPath()), "UTF-8") : "";
    }

    /** Each test: the server up, a new process, a store that sells nothing. */
    @Before
    public void reset() throws Exception {
        server(recordsFile());
        restart();
        PlayStore.catalog.clear();
        PlayStore.history.clear();
        PlayStore.acknowledged.clear();
        PlayStore.nextPurchase = null;
    }

    /** What a new process of the app starts with: no held objects and an empty log. */
    public static void restart() {
        Thread.setDefaultUncaughtExceptionHandler(null);
        AppUtils.preferences = null;
        AppUtils.logger = null;
        AppUtils.translator = null;
        AppUtils.database = null;
        AppUtils.billingClient = null;
        AppUtils.logMessages.clear();
        Translator.translations.clear();
        ActivityMain.currentCodesAdapter = null;
        ActivityMain.currentSearchTask = null;
    }

    public static ActivityController<ActivityMain> start(Intent intent) {
        return Robolectric.buildActivity(ActivityMain.class, intent).setup();
    }

    public static ActivityMain launch() {
        return start(null).get();
    }

    public static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("germanypostalcodes", 0);
    }

    public static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    public static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static ListView list(ActivityMain main) {
        return main.findViewById(R.id.listview);
    }

    public static String header(ActivityMain main) {
        return ((TextView) main.findViewById(R.id.text_current_position)).getText().toString();
    }

    /** Taps a row of the main list, passing the row view its adapter makes. */
    public static void tap(ActivityMain main, int position) {
        ListView list = list(main);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    /** Picks an entry of the latest dialog's list. */
    public static void choose(int which) {
        dialog().getListView().performItemClick(null, which, which);
        idle();
    }

    public static Intent started(android.app.Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    public static void search(ActivityMain main, String text) throws Exception {
        main.searchInput.setText(text);
        await(() -> ActivityMain.currentSearchTask == null || ActivityMain.currentSearchTask.getStatus() == AsyncTask.Status.FINISHED);
    }

    /** Runs the main thread until the condition holds, for work done on other threads. */
    public static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static boolean logged(String text) {
        for (int i = 0; i < AppUtils.logMessages.size(); i++) {
            if (AppUtils.logMessages.get(i).message.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** The texts of each row the list shows, joined with " | ". */
    public static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(texts(list.getAdapter().getView(i, null, list)));
        }
        return rows;
    }

    public static String texts(View view) {
        if (view instanceof TextView) {
            return view.getVisibility() == View.VISIBLE ? ((TextView) view).getText().toString() : "";
        }
        StringBuilder all = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String text = texts(((ViewGroup) view).getChildAt(i));
            all.append(all.length() > 0 && !text.isEmpty() ? " | " : "").append(text);
        }
        return all.toString();
    }
}
