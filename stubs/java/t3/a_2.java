package t3;

import android.util.Log;

/**
 * Stand-in for the billing library's logger.
 */
public class a_2 {
    public static void f(String tag, String message) {
        Log.w(tag, message);
    }
}
