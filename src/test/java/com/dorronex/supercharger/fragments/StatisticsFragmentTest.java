/*
 * Robolectric test that opens MainActivity while charging and switches its category spinner to the
 * statistics view. It checks each battery value shown, then checks that a later battery change
 * updates the view and that pausing removes the battery listener.
 */
package com.dorronex.supercharger.fragments;

import android.os.BatteryManager;
import android.widget.Spinner;
import android.widget.TextView;

import com.dorronex.supercharger.Device;
import com.dorronex.supercharger.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class StatisticsFragmentTest {

    private MainActivity activity;

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsEachBatteryValue() {
        Device.battery(45, BatteryManager.BATTERY_STATUS_CHARGING);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        ((Spinner) activity.findViewById(R.id.spinner_categories)).setSelection(3);
        Device.idle();
        assertEquals("45 %", text(R.id.tvStatsLevel));
        // Only level and status are passed to Device.battery; health, plug type, technology,
        // temperature and voltage come from the rest of the battery state it supplies. The
        // temperature is expected with a trailing newline.
        assertEquals("Good", text(R.id.tvStatsHealth));
        assertEquals("AC charger", text(R.id.tvStatsPlugged));
        assertEquals("Charging", text(R.id.tvStatsStatus));
        assertEquals("Li-ion", text(R.id.tvStatsTechnology));
        assertEquals("31 °C\n", text(R.id.tvStatsTemperature));
        assertEquals("4.20 V", text(R.id.tvStatsVoltage));

        // There is no idle call here, so the new level and status are expected to show at once.
        Device.battery(44, BatteryManager.BATTERY_STATUS_DISCHARGING);
        assertEquals("44 %", text(R.id.tvStatsLevel));
        assertEquals("Discharging", text(R.id.tvStatsStatus));

        controller.pause();
        assertFalse(Device.batteryListened());
    }
}
