package u1;

/**
 * Stand-in for the billing client's timeout of a purchase history call.
 */
public class n_2 implements Runnable {
    public final i_2 listener;

    public n_2(i_2 listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.a(q_2.TIMEOUT, null);
    }
}
