/*
 * Reacts to a broadcast by making sure the battery monitoring service is running. When the user
 * preference allows it, the receiver also opens MainActivity in a new task, with
 * FastChargerFragment recorded as the fragment to launch.
 */
package com.dorronex.supercharger.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.dorronex.supercharger.fragments.FastChargerFragment;
import com.dorronex.supercharger.fragments.MainActivity;
import com.dorronex.supercharger.models.ConstantData;
import com.dorronex.supercharger.services.MonitorBatteryStateService;
import com.dorronex.supercharger.utils.ServicesPreference;

public class BatteryChargingReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, Intent intent) {
        final ServicesPreference appPreference = new ServicesPreference(context);
        final String TAG = "BatteryChargingReceiver";
        // start service
        if (!MonitorBatteryStateService.isRunning) {
            // The service's static isRunning flag lets the receiver skip startService when the
            // service is already up.
            Log.v(TAG, "Monitoring service is not running, starting it...");
            Intent startServiceIntent = new Intent(context, MonitorBatteryStateService.class);
            context.startService(startServiceIntent);
        }

        // start application
        if (appPreference.getApplicationStartSharedPreference()) {
            Log.d(TAG, "Application Start event is set");
            Intent i = new Intent();
            i.setClassName(context.getPackageName(), MainActivity.class.getName());
            // FLAG_ACTIVITY_NEW_TASK is required because a receiver's Context is not an Activity.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Set before startActivity so the static value is already in place when MainActivity
            // is created.
            ConstantData.launchFragment = FastChargerFragment.class;
            context.startActivity(i);
        } else {
            Log.d(TAG, "Application start event is not set");
        }
        Log.d(TAG, "Charging event recieved");
    }
}
