package r2;

/**
 * Stand-in for the ad SDK's interstitial load callback: b(ad) when loaded, a(error) when not.
 */
public abstract class b_2 {
    public void b(Object ad) {
    }

    public void a(k2.i_2 error) {
    }
}
