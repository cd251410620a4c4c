/*
 * Runs the app once in Robolectric rather than checking it. It starts the local server, restores
 * the device's data and cache folders from target/device, launches the main activity and waits for
 * registration to succeed or fail. It then prints the header and list rows and saves a screenshot.
 * It can also crash one thread, and finally copies the folders back and prints the app log and the
 * server's records.
 */
package es.garlelor.germanypostalcodes;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.zipcodes.AppUtils;
import app.zipcodes.LogEntry;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Comparator;
import java.util.stream.Stream;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start (not one of the tests): the server stand-in comes up on this machine, then
 * ActivityMain starts as Android starts it. The device's storage stays in target/device from one
 * start to the next. Run with: mvn -q test -Dtest=AppStart   (-Dcrash ends this start with a crash)
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends TestApp {
    @Override
    protected String recordsFile() {
        return "target/server/records.txt";
    }

    @Test
    public void start() throws Exception {
        File records = server(null);
        Application app = RuntimeEnvironment.getApplication();
        File data = new File(app.getFilesDir().getParent());
        File cache = app.getExternalCacheDir();
        // Restoring before launch lets the settings and database carry over between runs. On a
        // first run the source folders are absent and the app starts empty.
        copy(new File("target/device/data"), data);
        copy(new File("target/device/cache"), cache);
        // Android's own handler of uncaught exceptions, which ends the app.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> System.out.println("The app has stopped: " + e));

        ActivityMain activity = launch();
        // Waiting stops at whichever happens first: a logged server reply, a logged failure, or a
        // stored registration id.
        await(() -> logged("Server said") || logged("failed") || AppUtils.getPrefs(activity).getInt("REGISTRATION_ID") != 0);
        System.out.println("== " + ((TextView) activity.findViewById(R.id.text_current_position)).getText());
        for (String row : rows((ListView) activity.findViewById(R.id.listview))) {
            System.out.println("   " + row);
        }
        View screen = activity.getWindow().getDecorView();
        // The NATIVE graphics mode set on the class is what makes drawing the decor view produce
        // real pixels in this bitmap.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to target/screen.png");

        if (System.getProperty("crash") != null) {
            // The exception ends only this thread and goes to the default handler set above, which
            // prints it. join() makes the copy-back wait until the thread has ended.
            Thread crash = new Thread(() -> {
                throw new IllegalStateException("crash asked for with -Dcrash");
            });
            crash.start();
            crash.join();
        }
        copy(data, new File("target/device/data"));
        copy(cache, new File("target/device/cache"));
        System.out.println("App log:");
        for (LogEntry entry : AppUtils.logMessages) {
            System.out.println("   " + entry.message);
        }
        System.out.println("Server records: " + records);
    }

    /** Makes the destination a copy of the source, which may not exist. */
    static void copy(File from, File to) throws Exception {
        // Reverse path order puts children before their parents, so each directory is already
        // empty when its turn to be deleted comes.
        if (to.exists()) {
            try (Stream<Path> files = Files.walk(to.toPath())) {
                files.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
            }
        }
        if (!from.exists()) {
            return;
        }
        try (Stream<Path> files = Files.walk(from.toPath())) {
            for (Path file : (Iterable<Path>) files::iterator) {
                // Relativizing and then resolving maps each source path to the same place under
                // the destination. The walk visits a directory before its contents, so parent
                // folders exist before files are copied into them.
                Path target = to.toPath().resolve(from.toPath().relativize(file).toString());
                if (Files.isDirectory(file)) {
                    Files.createDirectories(target);
                } else {
                    Files.copy(file, target, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }
}
