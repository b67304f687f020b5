/*
 * Robolectric tests of MonitorBatteryStateService covering four things: what it writes to the
 * rawBatteryStats table as the battery changes, and the estimate SimpleEstimationAlgorithm2
 * derives from that table. They also cover the status notification controlled by the
 * Battery_Status_Notification preference, and the estimate messages sent to clients registered
 * through its Messenger. rows() queries through a new database helper on each call, so every check
 * sees the rows written so far.
 */
package com.dorronex.supercharger.services;

import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.preference.PreferenceManager;

import com.dorronex.supercharger.Device;
import com.dorronex.supercharger.database.BatteryStatisticsDatabaseOpenHelper;
import com.dorronex.supercharger.estimators.EstimationResult;
import com.dorronex.supercharger.estimators.SimpleEstimationAlgorithm2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MonitorBatteryStateServiceTest {

    private static Cursor rows() {
        return new BatteryStatisticsDatabaseOpenHelper(Device.app()).getReadableDatabase()
                .rawQuery("SELECT chargingState, chargingLevel FROM rawBatteryStats", null);
    }

    private static NotificationManager notifications() {
        return (NotificationManager) Device.app().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void recordsOnlyChangesOfLevelOrChargingState() {
        ServiceController<MonitorBatteryStateService> monitor = Device.monitor();
        assertTrue(MonitorBatteryStateService.isRunning);
        Device.battery(80, BatteryManager.BATTERY_STATUS_DISCHARGING);
        Device.battery(79, BatteryManager.BATTERY_STATUS_DISCHARGING);
        Device.battery(79, BatteryManager.BATTERY_STATUS_DISCHARGING);
        Device.battery(79, BatteryManager.BATTERY_STATUS_CHARGING);
        Cursor cursor = rows();
        assertEquals(3, cursor.getCount());
        cursor.moveToLast();
        assertEquals(1, cursor.getInt(0));
        assertEquals(79, cursor.getInt(1));
        // Destroying the service is expected to clear the static isRunning flag again.
        monitor.destroy();
        assertFalse(MonitorBatteryStateService.isRunning);
    }

    @Test
    public void estimatesFromTheLatestEventsOfOneState() {
        SQLiteDatabase db = new BatteryStatisticsDatabaseOpenHelper(Device.app()).getWritableDatabase();
        // Each row is {eventTime, chargingState, chargingLevel}. The charging row at 1000 comes
        // first, so its 1000 s gap to the next event must be left out of the average, which uses
        // only the latest run of discharging rows.
        int[][] events = {{1000, 1, 30}, {2000, 0, 42}, {2060, 0, 41}, {2180, 0, 40}};
        for (int[] event : events) {
            ContentValues values = new ContentValues();
            values.put("eventTime", event[0]);
            values.put("chargingState", event[1]);
            values.put("chargingLevel", event[2]);
            db.insert("rawBatteryStats", null, values);
        }
        // Differences 120 s and 60 s average 90 s a percent: 40 % last 60 minutes.
        EstimationResult result = SimpleEstimationAlgorithm2.getEstimation(Device.app());
        assertTrue(result.isValid);
        assertEquals(60, result.minutes);
        assertEquals(1, result.remainingHours);
        assertEquals(0, result.remainingMinutes);
    }

    @Test
    public void notificationFollowsTheSetting() {
        Device.monitor();
        Device.battery(80, BatteryManager.BATTERY_STATUS_DISCHARGING);
        // The notification setting is off by default, so the first update posts nothing.
        assertEquals(0, shadowOf(notifications()).size());
        PreferenceManager.getDefaultSharedPreferences(Device.app()).edit()
                .putBoolean("Battery_Status_Notification", true).commit();
        // The preference is read on the next battery update, which posts a notification whose
        // title carries that level.
        Device.battery(79, BatteryManager.BATTERY_STATUS_DISCHARGING);
        assertEquals(1, shadowOf(notifications()).size());
        assertEquals("Battery 79%", shadowOf(notifications().getActiveNotifications()[0].getNotification()).getContentTitle());
        PreferenceManager.getDefaultSharedPreferences(Device.app()).edit()
                .putBoolean("Battery_Status_Notification", false).commit();
        // Turning the setting off removes the notification on the next update instead of leaving
        // it posted.
        Device.battery(78, BatteryManager.BATTERY_STATUS_DISCHARGING);
        assertEquals(0, shadowOf(notifications()).size());
    }

    @Test
    public void sendsTheEstimateToRegisteredClientsOnly() throws Exception {
        Messenger monitor = new Messenger(Device.monitor().get().onBind(null));
        final List<Message> received = new ArrayList<>();
        Messenger client = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // The message is copied because the looper recycles it once handleMessage returns,
                // which clears its data.
                received.add(Message.obtain(msg));
            }
        });
        // A message with what 1 registers the replyTo messenger as a client, and what 2 removes
        // it.
        Message register = Message.obtain(null, 1);
        register.replyTo = client;
        monitor.send(register);
        Device.battery(80, BatteryManager.BATTERY_STATUS_CHARGING);
        assertEquals(1, received.size());
        assertTrue(received.get(0).getData().getBoolean("charging"));
        assertEquals(80, received.get(0).getData().getInt("level"));

        Message unregister = Message.obtain(null, 2);
        unregister.replyTo = client;
        monitor.send(unregister);
        Device.battery(81, BatteryManager.BATTERY_STATUS_CHARGING);
        // The count stays at one: after unregistering, the update to 81 sends nothing to this
        // client.
        assertEquals(1, received.size());
    }
}
