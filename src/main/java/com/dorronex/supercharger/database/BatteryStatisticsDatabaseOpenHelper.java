/*
 * Creates the single table the first time the database file is opened and never alters it
 * afterwards. Rows are plain inserts with no key, so the service's newest-row query relies on
 * ordering by eventTime.
 */
package com.dorronex.supercharger.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Holds rawBatteryStats: one row per battery event, with eventTime in seconds since the epoch,
 * chargingState (0 discharging, any other value charging) and chargingLevel in percent.
 */
public class BatteryStatisticsDatabaseOpenHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "batteryStatistics.db";
    private static final int DATABASE_VERSION = 1;

    /**
     * The file is opened lazily, on the first getReadableDatabase or getWritableDatabase call.
     */
    public BatteryStatisticsDatabaseOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the file does not exist yet. Without a key, several rows may share an
        // eventTime.
        db.execSQL("CREATE TABLE rawBatteryStats (eventTime INTEGER NOT NULL, "
                + "chargingState INTEGER NOT NULL, chargingLevel INTEGER NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
