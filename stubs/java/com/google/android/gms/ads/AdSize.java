package com.google.android.gms.ads;

/**
 * Stand-in for the ad SDK's banner size, in dp. A width of -1 fills the parent and a height of -2
 * wraps the content, as in Android's layout parameters.
 */
public class AdSize {
    // full width, automatic height
    public static final AdSize SMART_BANNER = new AdSize(-1, -2);

    public final int width;
    public final int height;
    // set for sizes computed from the screen
    public boolean adaptive;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
