package u1;

/**
 * Stand-in for the billing library's result: a response code (0 is success) and a debug message.
 */
public class g_2 {
    public final int a;
    public final String b;

    public g_2(int code, String message) {
        this.a = code;
        this.b = message;
    }

    @Override
    public String toString() {
        return "Response Code: " + a + ", Debug Message: " + b;
    }
}
