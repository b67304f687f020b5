/*
 * Robolectric tests that click rows of SettingActivity and read each result back in two ways:
 * through ServicesPreference, built on the same application context, and through the tick image
 * each row shows. tick() reports which drawable resource an ImageView was last given, so tick_on
 * and tick_off mean the setting is on or off.
 */
package com.dorronex.supercharger.fragments;

import android.content.Intent;
import android.widget.ImageView;

import com.dorronex.supercharger.Device;
import com.dorronex.supercharger.R;
import com.dorronex.supercharger.utils.ServicesPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /**
     * JUnit builds a new test object for each test method, so each test gets its own freshly
     * created activity and preference reader.
     */
    private final SettingActivity activity = Robolectric.setupActivity(SettingActivity.class);
    private final ServicesPreference preference = new ServicesPreference(Device.app());

    private int tick(int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void rowsSwitchTheSettingsTheAppReads() {
        assertEquals(R.drawable.tick_on, tick(R.id.imgCharging_sound));
        activity.findViewById(R.id.llCharging_sound).performClick();
        assertFalse(preference.getBatteryFullAlarmSharedPreference());
        assertEquals(R.drawable.tick_off, tick(R.id.imgCharging_sound));

        // The notification setting starts off: one click turns it on and a second click turns it
        // back off.
        activity.findViewById(R.id.llBattery_Status_Notification).performClick();
        assertTrue(preference.getNotificationServiceSharedPreference());
        activity.findViewById(R.id.llBattery_Status_Notification).performClick();
        assertFalse(preference.getNotificationServiceSharedPreference());
        assertEquals(R.drawable.tick_off, tick(R.id.imgBattery_Status_Notification));

        activity.findViewById(R.id.imgsettingicon).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void startAppOnChargingSwitchedOffKeepsTheReceiverFromOpeningTheApp() {
        // The row starts on, so one click switches it off. BatteryChargingReceiverTest shows the
        // same broadcast opening MainActivity when this setting keeps its default.
        activity.findViewById(R.id.llStart_App_on_Charging).performClick();
        assertEquals(R.drawable.tick_off, tick(R.id.imgStart_App_on_Charging));
        Device.app().sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        Device.idle();
        assertNull(shadowOf(Device.app()).getNextStartedActivity());
    }
}
