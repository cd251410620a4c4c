package u1;

/**
 * Stand-in for the billing library's acknowledge parameters; a is the purchase token.
 */
public class a_2 {
    public String a;
}
