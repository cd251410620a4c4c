package k2;

/**
 * Stand-in for the ad SDK's banner listener: f() when the ad has loaded, c(error) when it has not.
 */
public abstract class b_2 {
    public void f() {
    }

    public void c(i_2 error) {
    }
}
