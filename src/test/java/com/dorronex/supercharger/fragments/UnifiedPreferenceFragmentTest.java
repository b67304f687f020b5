/*
 * Robolectric test that the preferences fragment shown at spinner position 5 registers itself as a
 * client of MonitorBatteryStateService and unregisters when another category replaces it. The
 * monitor is started first so the fragment has a service to register with. clients() reads the
 * service's private client list by reflection to count registrations.
 */
package com.dorronex.supercharger.fragments;

import android.os.BatteryManager;
import android.preference.PreferenceFragment;
import android.widget.Spinner;

import com.dorronex.supercharger.Device;
import com.dorronex.supercharger.R;
import com.dorronex.supercharger.services.MonitorBatteryStateService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class UnifiedPreferenceFragmentTest {

    private static List<?> clients(MonitorBatteryStateService monitor) throws Exception {
        // The field is looked up by name, so renaming it breaks this test at run time with
        // NoSuchFieldException.
        java.lang.reflect.Field field = MonitorBatteryStateService.class.getDeclaredField("clients");
        field.setAccessible(true);
        return (List<?>) field.get(monitor);
    }

    @Test
    public void showsTheCustomizePreferencesWhileRegisteredWithTheMonitor() throws Exception {
        Device.battery(50, BatteryManager.BATTERY_STATUS_DISCHARGING);
        MonitorBatteryStateService monitor = Device.monitor().get();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        Spinner spinner = (Spinner) activity.findViewById(R.id.spinner_categories);
        spinner.setSelection(5);
        Device.idle();
        PreferenceFragment preferences = (PreferenceFragment) activity.getFragmentManager().findFragmentById(R.id.fragment_container);
        assertNotNull(preferences.findPreference("turn_off_wifi"));
        assertEquals(1, clients(monitor).size());

        // Position 0 replaces the preferences fragment, which must then drop its registration.
        spinner.setSelection(0);
        Device.idle();
        assertEquals(0, clients(monitor).size());
    }
}
