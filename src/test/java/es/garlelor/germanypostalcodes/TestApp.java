package es.garlelor.germanypostalcodes;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.k0_2;

import app.zipcodes.AppUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;

import u1.PlayStore;

/** Shared by the tests and the start: the server stand-in, a fresh process, reading the screen. */
public class TestApp {
    /** Starts stubs/server/AppServer.java once for this JVM on a free port and points the app at it. */
    public static File server() throws Exception {
        if (System.getProperty("server.records") == null) {
            int port;
            try (ServerSocket socket = new ServerSocket(0)) {
                port = socket.getLocalPort();
            }
            File records = new File("target/server/records-" + port + ".txt");
            Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                    "stubs/server/AppServer.java", String.valueOf(port), records.getPath()).redirectErrorStream(true).start();
            Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
            System.out.println(new BufferedReader(new InputStreamReader(server.getInputStream())).readLine());
            System.setProperty("server.url", "http://127.0.0.1:" + port + "/s/");
            System.setProperty("server.records", records.getPath());
        }
        return new File(System.getProperty("server.records"));
    }

    public static String records() throws Exception {
        File records = server();
        return records.exists() ? new String(Files.readAllBytes(records.toPath()), "UTF-8") : "";
    }

    /** What a new process starts with: no held objects, an empty log, a store that sells nothing. */
    public static void reset() {
        AppUtils.database = null;
        AppUtils.prefs = null;
        AppUtils.translator = null;
        AppUtils.dataManager = null;
        AppUtils.billingClient = null;
        AppUtils.logMessages.clear();
        k0_2.translations.clear();
        es.garlelor.ziplib.ActivityMain.currentCodesAdapter = null;
        PlayStore.catalog.clear();
        PlayStore.history.clear();
        PlayStore.acknowledged.clear();
        PlayStore.nextPurchase = null;
    }

    public static ActivityMain launch() {
        return Robolectric.buildActivity(ActivityMain.class).setup().get();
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
