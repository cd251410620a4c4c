/*
 * Displays the in-memory log kept in AppUtils.logMessages as one line per entry, a formatted
 * timestamp followed by the message.
 */
package es.garlelor.ziplib;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.widget.TextView;

import app.zipcodes.AppUtils;
import app.zipcodes.LogEntry;

import es.garlelor.germanypostalcodes.R;

import app.zipcodes.BaseActivity;

import java.text.SimpleDateFormat;

public class ActivityDebug extends BaseActivity {

    public TextView logView;

    @Override
    public void onResume() {
        super.onResume();

        // The view is cleared and filled again on each resume, so entries added while the screen
        // was away appear and earlier lines are not duplicated.
        logView.setText("");

        for(final LogEntry entry : AppUtils.logMessages) {
            @SuppressLint("SimpleDateFormat")
            final String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(entry.timestamp);
            final String text = String.format("%s %s", date, entry.message);
            logView.append(text + "\n");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug);

        logView = (TextView) findViewById(R.id.debug_log);
    }
}
