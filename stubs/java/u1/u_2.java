package u1;

/**
 * Stand-in for the billing client's timeout of an acknowledge or SKU details call.
 */
public class u_2 implements Runnable {
    public b_2 acknowledgeListener;
    public k_2 detailsListener;

    public u_2(b_2 listener) {
        this.acknowledgeListener = listener;
    }

    public u_2(k_2 listener) {
        this.detailsListener = listener;
    }

    @Override
    public void run() {
        if (acknowledgeListener != null) {
            acknowledgeListener.a(q_2.TIMEOUT);
        } else {
            detailsListener.a(q_2.TIMEOUT, null);
        }
    }
}
