/*
 * Singleton SQLite helper that stores one push-notification on/off flag in a single-column table.
 * setPushNotification replaces the stored row, and canPushNotification reads it back, treating an
 * empty table as enabled.
 */
package com.facebook.adx;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class BaseDb extends SQLiteOpenHelper {
    private static final String DB_NAME = "monster_ad";
    public static final String TABLE_NOTIFICATION = "notification";
    public static final String COLUMN_PUSH_NOTIFICATION = "push_notification";
    private static BaseDb sBaseDb;
    private static final int DB_VERSION = 1;

    /**
     * Synchronized so concurrent first calls build only one helper; the context from the first
     * call is the one kept.
     */
    public static synchronized BaseDb getInstance(Context context) {
        if (sBaseDb == null) {
            sBaseDb = new BaseDb(context);
        }
        return sBaseDb;
    }

    private BaseDb(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_NOTIFICATION + "(" +
                COLUMN_PUSH_NOTIFICATION + " INTEGER" +
                ");");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public void setPushNotification(boolean isEnable) {
        // Deleting every row before inserting keeps the table at zero or one row, so the read only
        // needs the first row.
        getWritableDatabase().
                delete(TABLE_NOTIFICATION, null, null);
        ContentValues cv = new ContentValues();
        cv.put(COLUMN_PUSH_NOTIFICATION, isEnable ? 1 : 0);
        getWritableDatabase().
                insert(TABLE_NOTIFICATION, COLUMN_PUSH_NOTIFICATION, cv);

    }

    public boolean canPushNotification() {
        Cursor cursor = getReadableDatabase().rawQuery("SELECT * FROM " + TABLE_NOTIFICATION, null);
        try {
            if (cursor.getCount() <= 0) {
                // With no row stored yet, notifications count as enabled.
                return true;
            }
            cursor.moveToFirst();
            // Only the stored value 1 counts as enabled; any other value reads as disabled.
            boolean result = cursor.getInt(cursor.getColumnIndex(COLUMN_PUSH_NOTIFICATION)) == 1;
            return result;
        } finally {
            // The finally block closes the cursor on both return paths.
            cursor.close();
        }
    }
}
