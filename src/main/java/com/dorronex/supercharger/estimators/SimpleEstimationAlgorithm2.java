/*
 * Estimates the minutes until the battery is empty or full from the rawBatteryStats table. It
 * reads events newest first, collects the time gaps between consecutive events that share the
 * newest event's charging state, averages them, and scales the average by the percentage left to
 * drain or fill. An unreadable database or an empty table gives the invalid result, and a newest
 * event without a matching predecessor gives minutes of -1.
 */
package com.dorronex.supercharger.estimators;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.dorronex.supercharger.database.BatteryStatisticsDatabaseOpenHelper;

/**
 * This algorithm estimates the remaining battery life (or charging time) using the average time
 * between up to the last four battery events that share the current charging state.
 */
public class SimpleEstimationAlgorithm2 {

    private static final String TAG = "SimpleEstimationAlgo2";
    /**
     * Caps the number of gaps, so at most four events feed the average.
     */
    private static final int MAX_N = 3;

    public static EstimationResult getEstimation(Context context) {
        BatteryStatisticsDatabaseOpenHelper batteryStatsDbHelper = null;
        EstimationResult result;

        Cursor cursor = null;
        try {
            try {
                batteryStatsDbHelper = new BatteryStatisticsDatabaseOpenHelper(context);
            } catch (Exception e) {
                // If the helper cannot be created, the estimate ends with the invalid result;
                // nothing has been opened yet.
                Log.d(TAG, "Database connection locked... skipping");
                return new EstimationResult();
            }

            SQLiteDatabase batteryStatsDb = batteryStatsDbHelper.getReadableDatabase();
            cursor = batteryStatsDb.query("rawBatteryStats",
                    new String[]{"eventTime", "chargingState", "chargingLevel"},
                    null, null, null, null,
                    "eventTime DESC");

            // An empty table leaves no level or state to report.
            if (!cursor.moveToFirst()) {
                cursor.close();
                batteryStatsDbHelper.close();
                return new EstimationResult();
            }

            final int eventTimeColumnID = cursor.getColumnIndex("eventTime");
            final int lastChargingPercentageColumnID = cursor.getColumnIndex("chargingLevel");
            final int lastChargingStateColumnID = cursor.getColumnIndex("chargingState");

            long lastEventTime = cursor.getLong(eventTimeColumnID);
            long prevEventTime;
            int lastChargingPercentage = cursor.getInt(lastChargingPercentageColumnID);
            int lastChargingState = cursor.getInt(lastChargingStateColumnID);

            // The second-newest event must share the newest event's charging state; otherwise no
            // gap is usable and the -1 minutes result below is returned.
            if (cursor.moveToNext() && cursor.getInt(lastChargingStateColumnID) == lastChargingState) {
                long[] timeDifferences = new long[MAX_N];
                for (int i = 0; i < MAX_N; i++) {
                    timeDifferences[i] = 0;
                }
                prevEventTime = cursor.getLong(eventTimeColumnID);
                timeDifferences[0] = Math.abs(lastEventTime - prevEventTime);
                Log.v(TAG, String.format(
                        "Calculated the time between the last two (%d, %d) events: %d", lastEventTime,
                        prevEventTime, timeDifferences[0]));
                // Walks older events while they keep the same state, so the first event in the
                // other state ends the run; each gap is between neighbouring events.
                for (int i = 1; i < MAX_N && cursor.moveToNext() && cursor.getInt(lastChargingStateColumnID) ==
                        lastChargingState; ++i) {
                    lastEventTime = prevEventTime;
                    prevEventTime = cursor.getLong(eventTimeColumnID);
                    timeDifferences[i] = Math.abs(lastEventTime - prevEventTime);
                }
                long averageTimeDifference = 0;
                int numberOfValidEvents;
                // Counting stops at the first zero entry, so unfilled slots are left out; for gaps
                // 120, 90, 0 the count is 2 and the average is round(210 / 2) = 105.
                for (numberOfValidEvents = 0; (numberOfValidEvents < MAX_N && timeDifferences[numberOfValidEvents] > 0); numberOfValidEvents += 1) {
                    averageTimeDifference += timeDifferences[numberOfValidEvents];
                }
                averageTimeDifference = Math.round(averageTimeDifference / (double) numberOfValidEvents);
                // State 0 is reported as not charging: the level left is multiplied by the average
                // gap; level 50 with average 120 gives round(50 * 120 / 60) = 100.
                if (lastChargingState == 0) {
                    averageTimeDifference = Math.round((lastChargingPercentage) * averageTimeDifference / 60.0f);
                    Log.v(TAG, String.format("Calculated remaining battery life in minutes: %d", (int)
                            averageTimeDifference));
                } else {
                    // While charging the missing percentage is used instead: level 80 with average
                    // 120 gives round(20 * 120 / 60) = 40.
                    averageTimeDifference = Math.round(
                            ((100.0f - lastChargingPercentage) * averageTimeDifference) / 60.0f);
                    Log.v(TAG, String.format("Calculated remaining charging time in minutes: %d", (int)
                            averageTimeDifference));
                }
                result = new EstimationResult((int) averageTimeDifference, lastChargingPercentage,
                        (lastChargingState != 0));
                cursor.close();
                batteryStatsDbHelper.close();
                return result;
            }

            cursor.close();
            batteryStatsDbHelper.close();
            return new EstimationResult(-1, lastChargingPercentage, (lastChargingState != 0));

        } catch (Exception e) {
            // Any failure while reading falls through to the invalid result returned after the
            // finally block.
            Log.d(TAG, "Database connection locked... skipping");
        } finally {
            // Also runs after the returns above, and after a failed open or query.
            if (cursor != null) {
                cursor.close();
            }
            if (batteryStatsDbHelper != null) {
                batteryStatsDbHelper.close();
            }
        }

        return new EstimationResult();
    }
}
