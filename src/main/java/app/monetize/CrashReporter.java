/*
 * Starts, on construction, a background task that sends every stored crash report as a feedback
 * request and then deletes the report file. For each file in directory whose name contains
 * "crash-", readFile returns its text, a header with app name, SDK level and version code is put
 * in front, and ServerClient.Request sends it with action "feedback" and lang "en". The
 * constructor returns at once; no result reaches the caller.
 */
package app.monetize;

import android.os.AsyncTask;
import android.os.Build;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

// Sends the stored crash reports as feedback in the background and deletes them
public class CrashReporter  {
    /**
     * A null token is sent as "token_not_set_yet"; with appName "Zip", SDK 30 and versionCode 12
     * the header reads "Zip, SDK 30, version 12" followed by a blank line.
     */
    public CrashReporter(final String directory, final String appName, final String token, final String contact, final int versionCode, final RegistrationInfo logger) {
        this.directory = directory;
        AsyncTask<Object, Integer, Boolean> worker = new AsyncTask<Object, Integer, Boolean>() {

            @Override
            public Boolean doInBackground(Object[] params) {
                File repDir = new File(directory);
                // Only regular files whose name contains "crash-" anywhere are sent; other files
                // stay in the directory.
                for (File f : repDir.listFiles()) {
                    if (f.isFile())
                        if (f.getName().contains("crash-")) {
                            // On a read error readFile returns null, which the concatenation below
                            // turns into the text "null".
                            String report = readFile(f.getAbsolutePath());
                            String header = String.format("%s, SDK %s, version %s\n\n",
                                    appName,
                                    Build.VERSION.SDK_INT,
                                    versionCode);
                            String tokenValue = token;
                            if (tokenValue == null) {
                                tokenValue = "token_not_set_yet";
                            }
                            ServerClient.Request contacter =
                                    new ServerClient().new Request(logger, appName, tokenValue, contact);
                            contacter.action = "feedback";
                            contacter.params.put("lang", "en");
                            contacter.params.put("message_text", header + "Exception info:\n\n" + report);
                            // The file is deleted right after send returns, without checking any
                            // result.
                            contacter.send(null);
                            f.delete();
                        }
                }
                return true;
            }
        };
        // Starts the background task; the constructor does not wait for it.
        worker.execute();
    }

    private String readFile(String path)
    {
        StringBuilder text = new StringBuilder();

        BufferedReader br = null;
        try {
            br = new BufferedReader(new FileReader(path));

            String line;

            // readLine drops line endings, so each line gets a '\n' and Windows line ends become
            // plain newlines.
            while ((line = br.readLine()) != null) {
                text.append(line);
                text.append('\n');
            }
        }
        catch (IOException e) {
            return null;
        }
        finally {
            // The reader is closed on success and failure alike; an error while closing is
            // ignored.
            try {
                if (br != null) br.close();
            } catch (IOException ignored) {
            }
        }
        return text.toString();
    }

    public final String directory;
}
