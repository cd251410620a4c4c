package u1;

/**
 * Stand-in for the billing library's acknowledge listener.
 */
public interface b_2 {
    void a(g_2 billingResult);
}
