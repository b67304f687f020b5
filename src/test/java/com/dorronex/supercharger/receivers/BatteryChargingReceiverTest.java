/*
 * Robolectric tests that a power-connected broadcast starts MonitorBatteryStateService only when
 * the static isRunning flag is false, and opens MainActivity on the fast charger. isRunning and
 * ConstantData.launchFragment are static, so each test sets them first and resets them at the end
 * to keep them from leaking into later tests.
 */
package com.dorronex.supercharger.receivers;

import android.content.Intent;

import com.dorronex.supercharger.Device;
import com.dorronex.supercharger.fragments.FastChargerFragment;
import com.dorronex.supercharger.fragments.MainActivity;
import com.dorronex.supercharger.models.ConstantData;
import com.dorronex.supercharger.services.MonitorBatteryStateService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BatteryChargingReceiverTest {

    private static void plugIn() {
        Device.app().sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        Device.idle();
    }

    @Test
    public void chargerStartsTheMonitorAndOpensTheFastCharger() {
        MonitorBatteryStateService.isRunning = false;
        plugIn();
        assertEquals(MonitorBatteryStateService.class.getName(),
                shadowOf(Device.app()).getNextStartedService().getComponent().getClassName());
        Intent started = shadowOf(Device.app()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        // Starting an activity from a receiver's context, which is not an activity, needs
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals(FastChargerFragment.class, ConstantData.launchFragment);
        ConstantData.launchFragment = null;
    }

    @Test
    public void aRunningMonitorIsNotStartedAgain() {
        MonitorBatteryStateService.isRunning = true;
        plugIn();
        assertNull(shadowOf(Device.app()).getNextStartedService());
        MonitorBatteryStateService.isRunning = false;
    }
}
