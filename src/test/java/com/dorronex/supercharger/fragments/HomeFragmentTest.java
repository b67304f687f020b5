/*
 * Robolectric tests for the home screen, which MainActivity shows by default. Each test sets some
 * system state (Wi-Fi, ringer, Settings values, app ops or screen size) before the activity is
 * built, then clicks a row. It then checks the system value that changed, the drawable resource
 * shown for it, or the intent or fragment the click opened. The battery is fixed at 45 %
 * discharging before every test, so the percentage text and the bar start from a known level.
 */
package com.dorronex.supercharger.fragments;

import android.app.AppOpsManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Process;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorronex.supercharger.Device;
import com.dorronex.supercharger.R;
import com.dorronex.supercharger.models.ConstantData;
import com.dorronex.supercharger.utils.ServicesPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    private MainActivity activity;

    @Before
    public void setUp() {
        Device.battery(45, BatteryManager.BATTERY_STATUS_DISCHARGING);
    }

    /**
     * Keeps the activity in the field so that click, icon and system act on it.
     */
    private MainActivity start() {
        activity = Robolectric.setupActivity(MainActivity.class);
        return activity;
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        Device.idle();
    }

    /**
     * Returns the resource id the ImageView's drawable was created from, which identifies the icon
     * without comparing images.
     */
    private int icon(int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private int system(String name) throws Exception {
        return Settings.System.getInt(activity.getContentResolver(), name);
    }

    @Test
    public void batteryBroadcastSetsPercentAndBarWhileTheScreenShows() {
        // A controller is kept here, unlike in start(), so the test can pause and resume the
        // activity.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        assertEquals("45%", ((TextView) activity.findViewById(R.id.txtbattery_text)).getText().toString());
        // The full bar is 220 dp converted to pixels, and the filled width is that value times
        // level / 100 in integer math. At density 1.0 that gives 220 * 45 / 100 = 99 px, and 220 *
        // 90 / 100 = 198 px.
        int fullWidth = Math.round(220 * activity.getResources().getDisplayMetrics().density);
        assertEquals(fullWidth * 45 / 100, activity.findViewById(R.id.llfillrect).getLayoutParams().width);
        Device.battery(90, BatteryManager.BATTERY_STATUS_CHARGING);
        assertEquals("90%", ((TextView) activity.findViewById(R.id.txtbattery_text)).getText().toString());
        assertEquals(fullWidth * 90 / 100, activity.findViewById(R.id.llfillrect).getLayoutParams().width);

        // After pause the battery listener must be gone. Resume must register it again, so the 60
        // % broadcast still updates the text.
        controller.pause();
        assertFalse(Device.batteryListened());
        controller.resume();
        Device.battery(60, BatteryManager.BATTERY_STATUS_DISCHARGING);
        assertEquals("60%", ((TextView) activity.findViewById(R.id.txtbattery_text)).getText().toString());
    }

    @Test
    public void wifiBluetoothAndSoundTogglesSwitchTheSystem() {
        WifiManager wifi = (WifiManager) Device.app().getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        start();
        assertEquals(R.drawable.wifi_on, icon(R.id.imgbtnwifi));
        click(R.id.llwifi);
        assertFalse(wifi.isWifiEnabled());
        assertEquals(R.drawable.wifi_off, icon(R.id.imgbtnwifi));

        // Bluetooth's starting state is never set, so the test only checks that a click inverts
        // it.
        boolean bluetooth = BluetoothAdapter.getDefaultAdapter().isEnabled();
        click(R.id.llbluetooth);
        assertEquals(!bluetooth, BluetoothAdapter.getDefaultAdapter().isEnabled());

        AudioManager audio = (AudioManager) Device.app().getSystemService(Context.AUDIO_SERVICE);
        // One click takes a normal ringer to silent and shows the matching silent icon.
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        click(R.id.llSound);
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
        assertEquals(R.drawable.sound_0_silent, icon(R.id.imgbtnSound));
    }

    @Test
    public void timeoutStepsFrom15SecondsTo30() throws Exception {
        // A timeout of 15000 ms steps to 30000 ms, shown with the 30 s icon.
        Settings.System.putInt(Device.app().getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 15000);
        start();
        click(R.id.llTimeout);
        assertEquals(30000, system(Settings.System.SCREEN_OFF_TIMEOUT));
        assertEquals(R.drawable.timeout_2_30s, icon(R.id.imgbtnTimeout));
    }

    @Test
    public void brightnessStepsUpAndWrapsAround() throws Exception {
        // From 191, one click reaches the top value 255 and the next click wraps around to 25,
        // shown with the brightness_10 icon.
        Settings.System.putInt(Device.app().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 191);
        start();
        click(R.id.llbrightness);
        assertEquals(255, system(Settings.System.SCREEN_BRIGHTNESS));
        click(R.id.llbrightness);
        assertEquals(25, system(Settings.System.SCREEN_BRIGHTNESS));
        assertEquals(R.drawable.brightness_10, icon(R.id.imgbtnbrightness));
    }

    @Test
    public void gpsFlightModeAndDataOpenTheirSettings() {
        start();
        click(R.id.llgps);
        boolean locationSettings = false;
        // The GPS click may start more than one activity. Every queued intent is drained, and only
        // one of them needs to carry the location-settings action.
        for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; ) {
            locationSettings |= Settings.ACTION_LOCATION_SOURCE_SETTINGS.equals(intent.getAction());
        }
        assertTrue(locationSettings);
        // Flight mode and data both open settings for a result. The data row names a Settings
        // activity class directly instead of using an action.
        click(R.id.llFlightmode);
        ShadowActivity.IntentForResult flight = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_AIRPLANE_MODE_SETTINGS, flight.intent.getAction());
        click(R.id.llData);
        ShadowActivity.IntentForResult data = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.android.settings.Settings$DataUsageSummaryActivity", data.intent.getComponent().getClassName());
    }

    @Test
    public void modeButtonFlipsTheModeAndTheLabelOpensModes() {
        start();
        // The mode button turns the profile service off and shows off_btn. The mode label then
        // replaces the container with ModeFragment.
        click(R.id.imgbtnmodeon);
        assertFalse(new ServicesPreference(activity).getProfileServiceStatus());
        assertEquals(R.drawable.off_btn, icon(R.id.imgbtnmodeon));
        click(R.id.txtmode);
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.fragment_container) instanceof ModeFragment);
    }

    @Test
    public void optimizeAndBatteryImageOpenTheirScreens() {
        start();
        click(R.id.txtoptimize);
        assertEquals(OptimizeScreenActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // With nothing resolving the power-usage action, the click only shows a toast. Once a
        // resolver is registered for that exact intent, the same click starts it with request code
        // 2.
        click(R.id.llbetteryimage);
        assertEquals("Power Usage is not supported on your phone", ShadowToast.getTextOfLatestToast());
        ResolveInfo powerUsage = new ResolveInfo();
        powerUsage.activityInfo = new ActivityInfo();
        powerUsage.activityInfo.packageName = "com.android.settings";
        powerUsage.activityInfo.name = "PowerUsageSummary";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent("android.intent.action.POWER_USAGE_SUMMARY"), powerUsage);
        click(R.id.llbetteryimage);
        ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("android.intent.action.POWER_USAGE_SUMMARY", next.intent.getAction());
        assertEquals(2, next.requestCode);
    }

    @Test
    public void writePermissionButtonShowsUntilSettingsMayBeWritten() {
        AppOpsManager appOps = (AppOpsManager) Device.app().getSystemService(Context.APP_OPS_SERVICE);
        // MODE_ERRORED for OP_WRITE_SETTINGS leaves the app unable to write system settings. The
        // permission button must therefore be visible, and it must open the manage-write-settings
        // page for this package.
        shadowOf(appOps).setMode(AppOpsManager.OP_WRITE_SETTINGS, Process.myUid(), Device.app().getPackageName(),
                AppOpsManager.MODE_ERRORED);
        start();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.button_write_permission).getVisibility());
        click(R.id.button_write_permission);
        ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, next.intent.getAction());
        assertEquals("package:com.dorronex.supercharger", next.intent.getDataString());
    }

    @Test
    @Config(qualifiers = "xlarge")
    public void screenSizeClassIsSharedAndLargeScreensStepTheVolume() {
        AudioManager audio = (AudioManager) Device.app().getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        start();
        // The xlarge qualifier gives screen-size class 4. The activity stores it both in
        // ConstantData and in the default shared preferences under devicesize_flag.
        assertEquals(4, ConstantData.devicesize_flag);
        assertEquals(4, PreferenceManager.getDefaultSharedPreferences(activity).getInt("devicesize_flag", 0));
        // On this screen size, a sound click steps STREAM_MUSIC from 0 to 2.
        click(R.id.llSound);
        assertEquals(2, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }
}
