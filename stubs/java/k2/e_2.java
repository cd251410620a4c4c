package k2;

/**
 * Stand-in for the ad SDK's banner size, in dp. A width of -1 fills the parent and a height of -2
 * wraps the content, as in Android's layout parameters.
 */
public class e_2 {
    // the standard banner
    public static final e_2 i = new e_2(320, 50);
    // full width, automatic height
    public static final e_2 q = new e_2(-1, -2);

    public final int width;
    public final int height;
    // set for sizes computed from the screen
    public boolean d;

    public e_2(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
