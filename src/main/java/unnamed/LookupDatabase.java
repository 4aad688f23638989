/*
 * Creates and versions one SQLite table that maps a filter name to the path of its asset. The name
 * is the primary key, so each name has at most one row.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The database of lookup filters by name, with the asset each one reads.
 */
public class LookupDatabase extends SQLiteOpenHelper {
    public LookupDatabase(Context context, String name) {
        // Version 1 with the default cursor factory; raising this number makes onUpgrade run on
        // next open.
        super(context, name, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE lookup (name TEXT PRIMARY KEY, path TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade throws away every stored row and rebuilds an empty table instead of migrating
        // the data.
        db.execSQL("DROP TABLE IF EXISTS lookup");
        onCreate(db);
    }
}
