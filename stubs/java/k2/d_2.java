package k2;

/**
 * Stand-in for the ad SDK's ad request and its builder; the stand-in needs nothing from them.
 */
public class d_2 {
    public d_2(a_2 builder) {
    }

    public static class a_2 {
    }
}
