package u1;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the app store behind the billing client. It starts empty and answers unpaid: its
 * catalog, its purchase history and the answer to the next purchase are set only by a test's own
 * calls. Entries are the store's JSON, each with a "type" ("inapp" or "subs").
 */
public class PlayStore {
    public static final List<String> catalog = new ArrayList<String>();
    public static final List<String> history = new ArrayList<String>();
    public static final List<String> acknowledged = new ArrayList<String>();
    // what the next purchase flow buys; null when the user cancels it
    public static String nextPurchase;

    public static List<String> ofType(List<String> entries, String type) throws JSONException {
        List<String> found = new ArrayList<String>();
        for (String json : entries) {
            if (type.equals(new JSONObject(json).optString("type"))) {
                found.add(json);
            }
        }
        return found;
    }
}
