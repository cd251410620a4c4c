package app.monetize;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.IOException;
import java.util.Scanner;

/**
 * The app's SQLite database. The SQL script shipped in assets as "name.sql" fills it on first use
 * and again whenever the version asked for differs from the one stored in the file.
 */
public class Database {
    public final SQLiteDatabase db;

    public Database(Context context, RegistrationInfo logger, String directory, String name, int version) {
        new File(directory).mkdirs();
        this.db = SQLiteDatabase.openOrCreateDatabase(directory + name, null);
        if (this.db.getVersion() != version) {
            logger.log(String.format("Filling database %s for version %s", name, version));
            String script;
            try {
                script = new Scanner(context.getAssets().open(name + ".sql"), "UTF-8").useDelimiter("\\A").next();
            } catch (IOException e) {
                throw new IllegalStateException("Missing data file " + name + ".sql", e);
            }
            this.db.beginTransaction();
            try {
                // The script drops and creates its own tables, so a refill starts from empty ones.
                for (String statement : script.split(";\n")) {
                    if (statement.trim().length() > 0) {
                        this.db.execSQL(statement);
                    }
                }
                this.db.setVersion(version);
                this.db.setTransactionSuccessful();
            } finally {
                this.db.endTransaction();
            }
        }
    }

    public Cursor query(String sql, String... args) {
        return this.db.rawQuery(sql, args);
    }
}
