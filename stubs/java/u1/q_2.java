package u1;

/**
 * Stand-in for the billing library's fixed results.
 */
public class q_2 {
    public static final g_2 OK = new g_2(0, "");
    public static final g_2 CANCELED = new g_2(1, "User canceled.");
    public static final g_2 TIMEOUT = new g_2(-3, "Timeout communicating with service.");
    public static final g_2 b = new g_2(-2, "Client does not support this feature.");
    public static final g_2 f = new g_2(5, "SKU type can't be empty.");
    public static final g_2 j = new g_2(5, "Invalid purchase token.");
    public static final g_2 m = new g_2(-1, "Service disconnected.");
}
