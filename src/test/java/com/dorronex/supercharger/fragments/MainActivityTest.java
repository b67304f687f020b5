/*
 * Robolectric tests for MainActivity's screen switching. They cover the default home fragment, the
 * start of MonitorBatteryStateService, the mapping of each category-spinner position to its
 * fragment, the one-shot ConstantData.launchFragment override and the settings menu item. Before
 * each test the battery is set to 50 % discharging and Device.monitor() is called.
 */
package com.dorronex.supercharger.fragments;

import android.app.Fragment;
import android.content.Intent;
import android.widget.Spinner;

import com.dorronex.supercharger.Device;
import com.dorronex.supercharger.R;
import com.dorronex.supercharger.models.ConstantData;
import com.dorronex.supercharger.services.MonitorBatteryStateService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        Device.battery(50, android.os.BatteryManager.BATTERY_STATUS_DISCHARGING);
        Device.monitor();
    }

    /**
     * Returns whichever fragment currently fills the container.
     */
    private static Fragment shown(MainActivity activity) {
        return activity.getFragmentManager().findFragmentById(R.id.fragment_container);
    }

    @Test
    public void startShowsHomeAndStartsTheMonitor() {
        // isRunning is static. Clearing it makes the activity treat the monitor as stopped, so it
        // starts the service.
        MonitorBatteryStateService.isRunning = false;
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertTrue(shown(activity) instanceof HomeFragment);
        assertEquals(MonitorBatteryStateService.class.getName(),
                shadowOf(activity).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void everyCategoryShowsItsScreen() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        Spinner spinner = (Spinner) activity.findViewById(R.id.spinner_categories);
        Class[] screens = {HomeFragment.class, FastChargerFragment.class, MPChargingGraphFragment.class,
                StatisticsFragment.class, AppUsageFragment.class, UnifiedPreferenceFragment.class};
        assertEquals(screens.length, spinner.getCount());
        // Positions are selected from last to first so that each setSelection changes the selected
        // item. That includes position 0, which is already selected when the activity opens.
        for (int i = screens.length - 1; i >= 0; i--) {
            spinner.setSelection(i);
            Device.idle();
            assertEquals(screens[i], shown(activity).getClass());
        }
    }

    @Test
    public void launchFragmentOpensTheFastChargerOnce() {
        ConstantData.launchFragment = FastChargerFragment.class;
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertTrue(shown(activity) instanceof FastChargerFragment);
        // launchFragment is consumed and cleared, so a later start falls back to the default home
        // screen.
        assertNull(ConstantData.launchFragment);
    }

    @Test
    public void menuSettingsOpensSettingActivity() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        RoboMenu menu = new RoboMenu(activity);
        // The menu is built by hand on a RoboMenu, and its first item is selected directly.
        activity.onCreateOptionsMenu(menu);
        assertEquals(activity.getString(R.string.menu_settings), menu.getItem(0).getTitle().toString());
        activity.onOptionsItemSelected(menu.getItem(0));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), next.getComponent().getClassName());
    }
}
