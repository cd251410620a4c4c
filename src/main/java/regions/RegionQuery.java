package regions;

import android.content.Context;

import app.monetize.Database;
import app.zipcodes.AppUtils;

/**
 * The database and Context that the state and county lists are built from.
 */
public class RegionQuery {
    public Database database;
    public Context context;

    public RegionQuery(Context context) {
        this.context = context;
        this.database = AppUtils.getDatabase(context);
    }
}
