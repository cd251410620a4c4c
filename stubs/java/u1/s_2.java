package u1;

/**
 * Stand-in for the billing library's SKU parameter.
 */
public class s_2 {
    public final String a;

    public s_2(String sku) {
        this.a = sku;
    }
}
