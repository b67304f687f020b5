/*
 * Turns a battery broadcast's extras into a fresh BatteryStatusBean, published in the static
 * currentStatus. It also builds readable health, charger and status texts, which are kept on the
 * receiver instance. Each switch falls back to a default text for any value it does not list.
 * Temperature and voltage are rescaled at the end.
 */
package com.dorronex.supercharger.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.dorronex.supercharger.models.BatteryStatusBean;

public class BatteryStatusReceiver extends BroadcastReceiver {

    /**
     * Per-instance texts from the last broadcast this receiver handled; they stay empty until the
     * first onReceive.
     */
    public String healthMessage = "", pluggedMessage = "", statusMessage = "";
    /**
     * Shared across instances and replaced rather than updated on each broadcast; it stays null
     * until the first broadcast arrives.
     */
    public static BatteryStatusBean currentStatus;

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing int extra reads as 0, which none of the switches below list, so it falls into
        // the default texts.
        currentStatus = new BatteryStatusBean();
        currentStatus.health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);
        intent.getIntExtra(BatteryManager.EXTRA_ICON_SMALL, 0);
        currentStatus.level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        currentStatus.plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
        // present is false and technology is null when those extras are absent.
        currentStatus.present = intent.getExtras().getBoolean(BatteryManager.EXTRA_PRESENT);
        currentStatus.scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
        currentStatus.status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
        currentStatus.technology = intent.getExtras().getString(BatteryManager.EXTRA_TECHNOLOGY);
        currentStatus.temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
        currentStatus.voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);

        switch (currentStatus.health) {
            case BatteryManager.BATTERY_HEALTH_COLD:
                healthMessage = "Cold";
                break;
            case BatteryManager.BATTERY_HEALTH_DEAD:
                healthMessage = "Dead";
                break;
            case BatteryManager.BATTERY_HEALTH_GOOD:
                healthMessage = "Good";
                break;
            case BatteryManager.BATTERY_HEALTH_OVERHEAT:
                healthMessage = "Warning: Over Heating";
                break;
            case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
                healthMessage = "Warning: Over Voltage";
                break;
            case BatteryManager.BATTERY_HEALTH_UNKNOWN:
                healthMessage = "Unknown";
                break;
            default:
                // Covers 0 from a missing extra and any health code not listed above.
                healthMessage = "Unspecified";
                break;
        }

        // Any other value, as 0 while unplugged, means no charger.
        switch (currentStatus.plugged) {
            case BatteryManager.BATTERY_PLUGGED_AC:
                pluggedMessage = "AC charger";
                break;
            case BatteryManager.BATTERY_PLUGGED_USB:
                pluggedMessage = "USB port";
                break;
            case BatteryManager.BATTERY_PLUGGED_WIRELESS:
                pluggedMessage = "Wireless charger";
                break;
            default:
                pluggedMessage = "Unplugged";
                break;
        }

        switch (currentStatus.status) {
            case BatteryManager.BATTERY_STATUS_CHARGING:
                statusMessage = "Charging";
                break;
            case BatteryManager.BATTERY_STATUS_DISCHARGING:
                statusMessage = "Discharging";
                break;
            case BatteryManager.BATTERY_STATUS_FULL:
                statusMessage = "Full";
                break;
            case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                statusMessage = "Not charging";
                break;
            default:
                // BATTERY_STATUS_UNKNOWN and a missing extra both end up here.
                statusMessage = "Unknown";
                break;
        }

        // Done after the switches, none of which read these fields. The temperature extra is in
        // tenths of a degree Celsius, so a raw 315 stands for 31.5 °C.
        currentStatus.temperature = currentStatus.temperature / 10;
        // Voltage is divided by 100 in the same way, so a raw 4200 becomes 42.
        currentStatus.voltage = currentStatus.voltage / 100;

    }
}
