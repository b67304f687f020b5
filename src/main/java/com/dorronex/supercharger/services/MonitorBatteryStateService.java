/*
 * Listens for the battery broadcast while the service is alive and turns each one into a whole
 * percent level and a 0/1 charging flag. A row is written only when the pair differs from the last
 * recorded one, and onCreate seeds that pair from the newest stored row. Each written row triggers
 * a fresh estimate, which is sent to every Messenger registered through MSG_REGISTER_CLIENT and
 * shown in the ongoing notification. Clients bind to obtain the Messenger, then register or
 * unregister by sending a message whose replyTo is their own Messenger.
 */
package com.dorronex.supercharger.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.dorronex.supercharger.R;
import com.dorronex.supercharger.database.BatteryStatisticsDatabaseOpenHelper;
import com.dorronex.supercharger.estimators.EstimationResult;
import com.dorronex.supercharger.estimators.SimpleEstimationAlgorithm2;
import com.dorronex.supercharger.utils.ServicesPreference;

import java.util.ArrayList;

/**
 * Records each change of battery level or charging state in rawBatteryStats, estimates the time
 * left after each one, sends the estimate to its registered clients and, when the setting is on,
 * shows it in an ongoing notification.
 */
public class MonitorBatteryStateService extends Service {

    /**
     * A static flag that MainActivity reads to skip startService. It is true from onCreate until
     * onDestroy.
     */
    public static boolean isRunning = false;

    public static final int MSG_REGISTER_CLIENT = 1;
    public static final int MSG_UNREGISTER_CLIENT = 2;
    /**
     * Sent to clients, with the estimate's bundle as its data.
     */
    static final int MSG_ESTIMATION = 3;
    private static final int NOTIFICATION_ID = 1;

    /**
     * Used only on the main thread: the handler takes the looper of the thread that builds the
     * service, and onReceive runs on the main thread because no handler was given at registration.
     * So no locking is needed.
     */
    private final ArrayList<Messenger> clients = new ArrayList<>();
    private final Messenger messenger = new Messenger(new IncomingHandler());
    private BatteryStatisticsDatabaseOpenHelper batteryStatsDbHelper;
    /**
     * -1 never equals a computed level or state, so with an empty table the first broadcast is
     * always recorded.
     */
    private int lastChargingLevel = -1, lastChargingState = -1;

    private class IncomingHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_REGISTER_CLIENT) {
                // A client that registers twice is stored twice and gets every estimate twice;
                // each unregister removes one copy.
                clients.add(msg.replyTo);
            } else if (msg.what == MSG_UNREGISTER_CLIENT) {
                clients.remove(msg.replyTo);
            } else {
                super.handleMessage(msg);
            }
        }
    }

    private final BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing level reads as 0 and a missing scale as 100. For example, level 38 of
            // scale 50 gives 38 * 100 / 50 = 76; integer division truncates, so 2 of 3 gives 66.
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            // A scale of 0 or less would make the division invalid, so the raw level is used as it
            // is.
            int chargingLevel = scale > 0 ? level * 100 / scale : level;
            // Only STATUS_CHARGING counts as charging; FULL, DISCHARGING, NOT_CHARGING and unknown
            // statuses all map to 0.
            int chargingState = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0)
                    == BatteryManager.BATTERY_STATUS_CHARGING ? 1 : 0;
            // The broadcast also arrives when only voltage or temperature changes; this check
            // keeps those repeats out of the table.
            if (chargingLevel != lastChargingLevel || chargingState != lastChargingState) {
                recordEvent(chargingState, chargingLevel);
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        isRunning = true;
        batteryStatsDbHelper = new BatteryStatisticsDatabaseOpenHelper(this);
        // Reading the newest row by eventTime gives the last recorded pair. On an empty table the
        // cursor has no row, and the -1 defaults stay.
        Cursor last = batteryStatsDbHelper.getReadableDatabase().query("rawBatteryStats",
                new String[]{"chargingState", "chargingLevel"}, null, null, null, null,
                "eventTime DESC", "1");
        if (last.moveToFirst()) {
            lastChargingState = last.getInt(0);
            lastChargingLevel = last.getInt(1);
        }
        last.close();
        // The broadcast is sticky, so the current battery state arrives soon after registering and
        // is recorded if it differs from the seeded pair.
        registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed; the intent is
        // not read.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Clients talk to the service only through this Messenger; the intent is not read.
        return messenger.getBinder();
    }

    @Override
    public void onDestroy() {
        // Unregistering comes before closing the helper, so no broadcast can reach recordEvent
        // after the database is closed.
        unregisterReceiver(batteryReceiver);
        batteryStatsDbHelper.close();
        isRunning = false;
        super.onDestroy();
    }

    private void recordEvent(int chargingState, int chargingLevel) {
        ContentValues values = new ContentValues();
        // Stored in seconds, matching the eventTime column; two events in the same second get the
        // same time.
        values.put("eventTime", System.currentTimeMillis() / 1000);
        values.put("chargingState", chargingState);
        values.put("chargingLevel", chargingLevel);
        SQLiteDatabase db = batteryStatsDbHelper.getWritableDatabase();
        db.insert("rawBatteryStats", null, values);
        // Kept in memory so the next broadcast is compared with this event without querying the
        // table.
        lastChargingState = chargingState;
        lastChargingLevel = chargingLevel;

        EstimationResult estimation = SimpleEstimationAlgorithm2.getEstimation(this);
        // Walks backwards so that remove(i) inside the loop does not shift entries that have not
        // been visited yet.
        for (int i = clients.size() - 1; i >= 0; i--) {
            // A new Message is obtained for each client, because a Message that has been sent
            // cannot be sent again.
            Message msg = Message.obtain(null, MSG_ESTIMATION);
            msg.setData(estimation.toBundle());
            try {
                clients.get(i).send(msg);
            } catch (RemoteException e) {
                // The client is gone.
                clients.remove(i);
            }
        }
        updateNotification(estimation);
    }

    private void updateNotification(EstimationResult estimation) {
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // The setting is read on every event, so turning it off removes the notification at the
        // next recorded change.
        if (!new ServicesPreference(this).getNotificationServiceSharedPreference()) {
            notificationManager.cancel(NOTIFICATION_ID);
            return;
        }
        String text;
        // An invalid estimate, or one with negative minutes, shows the "estimating" text instead
        // of a time.
        if (!estimation.isValid || estimation.minutes < 0) {
            text = getString(R.string.estimating);
        } else {
            // The state just recorded chooses between the time-until-full and time-until-empty
            // texts; remainingHours and remainingMinutes fill the format arguments.
            text = getString(lastChargingState != 0 ? R.string.time_until_full : R.string.time_until_empty,
                    estimation.remainingHours, estimation.remainingMinutes);
        }
        Notification notification = new Notification.Builder(this)
                .setSmallIcon(R.drawable.on_btn)
                .setContentTitle(getString(R.string.battery_level, lastChargingLevel))
                .setContentText(text)
                .setOngoing(true)
                .build();
        // Using the same id every time means each call replaces the single notification instead of
        // adding another.
        notificationManager.notify(NOTIFICATION_ID, notification);
    }
}
