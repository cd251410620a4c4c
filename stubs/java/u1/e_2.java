package u1;

/**
 * Stand-in for the billing library's setup listener.
 */
public interface e_2 {
    void a(g_2 billingResult);
}
