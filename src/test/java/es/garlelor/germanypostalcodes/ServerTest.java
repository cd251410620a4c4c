/*
 * Tests of the app's exchanges with its server and of crash handling: device registration, status
 * pings, crash reports sent by the next start, purchase register and verify calls, and starts
 * where the server answers oddly or not at all. at() points the app at another address through the
 * server.url system property while a block runs, and puts the old value back in a finally block.
 * Results are read from records(), the log and prefs(), with await() before the checks since the
 * requests finish after launch returns.
 */
package es.garlelor.germanypostalcodes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.zipcodes.AppUtils;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import u1.PlayStore;

public class ServerTest extends TestApp {
    /**
     * Like Runnable but allowed to throw checked exceptions, so a block can call launch and await.
     */
    interface Run {
        void run() throws Exception;
    }

    /** Runs with the app pointed at another server address. */
    static void at(String url, Run run) throws Exception {
        String own = System.getProperty("server.url");
        System.setProperty("server.url", url);
        try {
            run.run();
        } finally {
            System.setProperty("server.url", own);
        }
    }

    /**
     * The ads_free setting, 0 when unset.
     */
    static int adsFree() {
        return prefs().getInt("ads_free", 0);
    }

    @Test
    public void firstStartRegistersTheDeviceWithTheIdTheServerGave() throws Exception {
        launch();
        await(() -> prefs().getInt("REGISTRATION_ID", 0) != 0);
        // The register record has an empty token and ends with "OK:" and the id the server
        // returned, which is the value stored as REGISTRATION_ID.
        assertTrue(records().contains("register\taction=register\tapp=germanypostalcodes\tbuild=release\tlang=en\ttoken=\tversion=1.0\tanswer=OK:"
                + prefs().getInt("REGISTRATION_ID", 0) + "\n"));
    }

    @Test
    public void registrationReplyOtherThanOkIsLoggedAndNothingStored() throws Exception {
        // Local server on any free port; every request gets status 200 and the 4-byte body BUSY.
        HttpServer busy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        busy.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, 4);
            exchange.getResponseBody().write("BUSY".getBytes());
            exchange.close();
        });
        busy.start();
        at("http://127.0.0.1:" + busy.getAddress().getPort() + "/s/", () -> {
            launch();
            await(() -> logged("Got weird response for token reg: BUSY"));
            assertTrue(logged("Got weird response for token reg: BUSY"));
            assertEquals(0, prefs().getInt("REGISTRATION_ID", 0));
        });
        // Stopped only after at() has restored the address.
        busy.stop(0);
    }

    @Test
    public void laterStartPingsWithItsStatusLine() throws Exception {
        // With a registration id already stored, the start is checked for a ping. The status line
        // carries the stored values: one favourite shows as 1/10, and an evaluation counter of 3
        // as 3/20.
        prefs().edit().putInt("REGISTRATION_ID", 7).putInt("ads_free", 1).putInt("EVALUATION_COUNTER", 3)
                .putStringSet("favorites", Collections.singleton("80331;Altstadt-Lehel;München;BY")).commit();
        launch();
        await(() -> logged("Server said on ping: OK"));
        assertTrue(logged("Server said on ping: OK"));
        assertTrue(records().contains("\tstatus=Pkg: null PLUS Favs: 1/10 Eval: 3/20 \t"));
    }

    @Test
    public void crashIsWrittenPassedOnAndSentByTheNextStart() throws Exception {
        List<Throwable> passedOn = new ArrayList<>();
        // Installed before launch, so a crash handled by the app must still reach this handler and
        // land in passedOn.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> passedOn.add(e));
        ActivityMain main = launch();
        Thread crash = new Thread(() -> {
            throw new IllegalStateException("boom");
        });
        crash.start();
        crash.join();
        assertEquals("boom", passedOn.get(0).getMessage());
        // The crash also leaves exactly one crash- file in the external cache directory.
        File[] reports = main.getExternalCacheDir().listFiles((dir, name) -> name.startsWith("crash-"));
        assertEquals(1, reports.length);

        restart();
        launch();
        // After a restart, the next start sends the report as feedback, with newlines written as
        // \n, and deletes the file.
        await(() -> !reports[0].exists() && records().contains("boom"));
        assertFalse(reports[0].exists());
        assertTrue(records().contains("feedback\taction=feedback\tapp=es.garlelor.germanypostalcodes\tbuild=release\tlang=en\tmessage_text="
                + "es.garlelor.germanypostalcodes, SDK 35, version 1\\n\\nException info:\\n\\nboom\\n\\njava.lang.IllegalStateException: boom\\n"));
    }

    @Test
    public void recreatedScreenPassesCrashesOnWithoutTheOldOne() {
        // The recreated screen keeps this handler as its default, not the old screen's handler,
        // and destroy makes it the thread default again.
        Thread.UncaughtExceptionHandler android = (thread, e) -> { };
        Thread.setDefaultUncaughtExceptionHandler(android);
        ActivityController<ActivityMain> screen = start(null);
        screen.recreate();
        assertSame(android, screen.get().defaultExceptionHandler);
        screen.destroy();
        assertSame(android, Thread.getDefaultUncaughtExceptionHandler());
    }

    @Test
    public void shopVerifiesRegisteredPurchasesFromTheHistoryOnly() throws Exception {
        PlayStore.catalog.add(BillingTest.ADS_FREE);
        // A purchase that the server does not know gets UNKNOWN on verify and does not set
        // ads_free.
        PlayStore.history.add("{'productId':'ads_free','type':'subs','purchaseToken':'tok-other'}");
        ActivityMain main = launch();
        await(() -> records().contains("cmd=verify\tprod=germanypostalcodes\tpurchToken=tok-other\tsku=ads_free\tanswer=UNKNOWN"));
        assertEquals(0, adsFree());

        // Buying registers tok-mine; it has no orderId, so that field is empty.
        BillingTest.buy(BillingTest.about(main), "{'productId':'ads_free','type':'subs','purchaseToken':'tok-mine'}");
        await(() -> records().contains("cmd=register\torderId=\tprod=germanypostalcodes\tpurchToken=tok-mine\tsku=ads_free\tanswer=OK"));
        // a new installation: the setting is gone, the store still holds the purchase
        prefs().edit().putInt("ads_free", 0).commit();
        // With ads_free cleared, the next start verifies the bought purchase as OK and sets
        // ads_free back to 1.
        restart();
        launch();
        await(() -> adsFree() == 1);
        assertTrue(records().contains("cmd=verify\tprod=germanypostalcodes\tpurchToken=tok-mine\tsku=ads_free\tanswer=OK"));
        assertEquals(1, adsFree());
    }

    @Test
    public void startCompletesAndLogsWhenTheServerIsDown() throws Exception {
        // Nothing listens on freePort(), so the register request fails with ConnectException while
        // the states list still shows.
        at("http://127.0.0.1:" + freePort() + "/s/", () -> {
            ActivityMain main = launch();
            assertEquals("States", header(main));
            await(() -> logged("Request register failed"));
            assertTrue(logged("HttpRequester: Request register failed: java.net.ConnectException"));
        });
    }
}
