/*
 * Robolectric tests for OptimizeScreenActivity, each starting from a fresh activity that setUp
 * builds after setting the battery to 45 % and discharging. Every test drives the one button
 * returned by button(). Its label tells the scan's stage: Cancel while the scan runs, then Finish,
 * or Optimize now when the app grid holds entries. The scan works off the main thread, so tests
 * call waitForTheScan before checking its results, including after any click that starts more
 * work.
 */
package com.dorronex.supercharger.fragments;

import android.app.ActivityManager;
import android.content.Context;
import android.os.BatteryManager;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorronex.supercharger.Device;
import com.dorronex.supercharger.R;
import com.dorronex.supercharger.adapters.CustomGridViewAdapter;
import com.dorronex.supercharger.models.Item;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OptimizeScreenActivityTest {

    private ActivityController<OptimizeScreenActivity> controller;
    private OptimizeScreenActivity activity;

    @Before
    public void setUp() {
        // Set before the activity is built so that its first screen already reads this level,
        // which the first test expects as 45%.
        Device.battery(45, BatteryManager.BATTERY_STATUS_DISCHARGING);
        controller = Robolectric.buildActivity(OptimizeScreenActivity.class).setup();
        activity = controller.get();
    }

    private Button button() {
        return (Button) activity.findViewById(R.id.btncancel);
    }

    /** The scan runs on its own threads; this waits until the bar is full and the last row shows. */
    private void waitForTheScan() throws InterruptedException {
        ProgressBar bar = (ProgressBar) activity.findViewById(R.id.pb_optimize);
        // Polls at most 100 times, 100 ms apart, so about ten seconds. It ends early once the bar
        // reaches 100 and the screen-timeout row, the last of the five, is visible. It never fails
        // on its own, so a stalled scan shows up only in the assertions that follow.
        for (int i = 0; i < 100 && (bar.getProgress() < 100
                || activity.findViewById(R.id.llscreen_timeout).getVisibility() != View.VISIBLE); i++) {
            Thread.sleep(100);
            Device.idle();
        }
        // The extra half second lets the steps after the last row finish, such as the button label
        // change the tests check.
        Thread.sleep(500);
        Device.idle();
    }

    @Test
    public void scanShowsEachRowAndEndsOnFinishWithNoRunningApps() throws Exception {
        Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 100);
        assertEquals(activity.getString(R.string.Cancel), button().getText().toString());
        assertEquals("45%", ((TextView) activity.findViewById(R.id.txtbattery_text)).getText().toString());
        // An empty grid means there are no apps to close, which is why this scan is expected to
        // end on Finish rather than Optimize now.
        assertEquals(0, ((GridView) activity.findViewById(R.id.gridView1)).getAdapter().getCount());
        waitForTheScan();
        int[] rows = {R.id.llwifi_data, R.id.llbluetooth_data, R.id.llsilent_mode, R.id.llscreen_brightness, R.id.llscreen_timeout};
        for (int row : rows) {
            assertEquals(View.VISIBLE, activity.findViewById(row).getVisibility());
        }
        // This is the drawable expected for the brightness value of 100 written at the start of
        // the test.
        assertEquals(R.drawable.brightness_50,
                shadowOf(activity.findViewById(R.id.imgbtnscreen_brightness).getBackground()).getCreatedFromResId());
        assertEquals(activity.getString(R.string.Finish), button().getText().toString());
        button().performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void optimizeNowClosesTheOtherAppsInTheBackgroundAndCountsThem() throws Exception {
        ActivityManager.RunningAppProcessInfo maps = new ActivityManager.RunningAppProcessInfo();
        // The ':remote' suffix is expected to be cut off, because the package later passed to
        // killBackgroundProcesses is com.example.maps.
        maps.processName = "com.example.maps:remote";
        ActivityManager.RunningAppProcessInfo own = new ActivityManager.RunningAppProcessInfo();
        // The app's own process is listed too, yet the count below expects only one app closed, so
        // the activity must skip it.
        own.processName = activity.getPackageName();
        ActivityManager activityManager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(activityManager).setProcesses(Arrays.asList(maps, own));
        // The grid as AndroidProcesses fills it on a phone with one running user app.
        GridView grid = (GridView) activity.findViewById(R.id.gridView1);
        ((CustomGridViewAdapter) grid.getAdapter()).add(new Item(null, "Maps"));

        waitForTheScan();
        assertEquals(activity.getString(R.string.optimize_now), button().getText().toString());
        button().performClick();
        // waitForTheScan returns at once while the bar is still full and the last row still
        // visible from the first pass, so this fixed sleep is what gives the optimizing work time
        // to run.
        Thread.sleep(3500);
        waitForTheScan();
        // Robolectric records here the package of the last killBackgroundProcesses call.
        assertEquals("com.example.maps", shadowOf(activityManager).getBackgroundPackage());
        assertEquals(0, grid.getAdapter().getCount());
        assertEquals("1 " + activity.getString(R.string.power_and_memory_killed),
                ((TextView) activity.findViewById(R.id.txtpower_consumption)).getText().toString());
        assertEquals(activity.getString(R.string.Finish), button().getText().toString());
    }

    @Test
    public void cancelDuringTheScanClosesTheScreen() throws Exception {
        button().performClick();
        assertTrue(activity.isFinishing());
        // Lets the scan run out before pausing, so the listener check is made after its threads
        // are done.
        waitForTheScan();
        controller.pause();
        assertFalse(Device.batteryListened());
    }
}
