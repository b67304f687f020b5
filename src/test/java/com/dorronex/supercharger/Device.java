/*
 * Test helpers that share the Robolectric application. battery posts a sticky
 * ACTION_BATTERY_CHANGED and drains the main looper, so receivers have handled it before the call
 * returns. monitor runs the service's onCreate and registers its binder, so a later bindService
 * connects to that same instance instead of creating a new one.
 */
package com.dorronex.supercharger;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;

import com.dorronex.supercharger.services.MonitorBatteryStateService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the phone does for the app and Robolectric leaves out: the battery broadcast, and the
 * monitor service that bindService creates.
 */
public class Device {

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Sends the sticky battery broadcast: AC while charging or full, 4235 mV, 31.5 °C. */
    public static void battery(int level, int status) {
        // AC is reported for CHARGING and FULL; every other status reports 0, meaning unplugged.
        boolean plugged = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
        app().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, status)
                .putExtra(BatteryManager.EXTRA_PLUGGED, plugged ? BatteryManager.BATTERY_PLUGGED_AC : 0)
                .putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD)
                .putExtra(BatteryManager.EXTRA_PRESENT, true)
                .putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion")
                .putExtra(BatteryManager.EXTRA_VOLTAGE, 4235).putExtra(BatteryManager.EXTRA_TEMPERATURE, 315));
        // Receivers run on the main looper, so idling it here delivers the broadcast before the
        // method returns.
        idle();
    }

    /** Creates the monitor service and hands its binder to whoever binds to it. */
    public static ServiceController<MonitorBatteryStateService> monitor() {
        ServiceController<MonitorBatteryStateService> controller =
                Robolectric.buildService(MonitorBatteryStateService.class).create();
        shadowOf(app()).setComponentNameAndServiceForBindService(
                new ComponentName(app(), MonitorBatteryStateService.class), controller.get().onBind(null));
        return controller;
    }

    /** Whether a receiver of the app still listens for the battery broadcast. */
    public static boolean batteryListened() {
        // True while any registered receiver matches the intent, for example until the service's
        // onDestroy unregisters it.
        return shadowOf(app()).hasReceiverForIntent(new Intent(Intent.ACTION_BATTERY_CHANGED));
    }

    public static void idle() {
        // Runs every task already queued on the main looper without advancing the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
