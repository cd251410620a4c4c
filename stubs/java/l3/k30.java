package l3;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the ad SDK's main-thread handler.
 */
public class k30 {
    public static final Handler b = new Handler(Looper.getMainLooper());
}
