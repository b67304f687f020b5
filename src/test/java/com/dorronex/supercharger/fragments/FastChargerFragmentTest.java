/*
 * Robolectric tests for the fast-charger screen, which opens directly because
 * ConstantData.launchFragment is set before MainActivity starts. Battery level and status are set
 * first, then taps on the progress WebView are simulated. The last loaded image URL shows whether
 * fast charging is on. Wi-Fi, Bluetooth, master sync, screen timeout and brightness show what it
 * switched off and what it later restored. Further tests cover unplugging, non-charging states,
 * the completion sound on a full battery, the info pop-ups and the stats row.
 */
package com.dorronex.supercharger.fragments;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorronex.supercharger.Device;
import com.dorronex.supercharger.R;
import com.dorronex.supercharger.models.ConstantData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FastChargerFragmentTest {

    private MainActivity activity;
    /**
     * Taken from the application context; the tests set and check Wi-Fi through this manager.
     */
    private final WifiManager wifi = (WifiManager) Device.app().getSystemService(Context.WIFI_SERVICE);

    /**
     * The battery state is set before the activity is built, so the screen sees it when it is
     * created. launchFragment makes MainActivity open the fast charger instead of home, and
     * MainActivityTest shows the field is cleared after one use.
     */
    private void open(int level, int status) {
        Device.battery(level, status);
        ConstantData.launchFragment = FastChargerFragment.class;
        activity = Robolectric.setupActivity(MainActivity.class);
    }

    private WebView webView() {
        return (WebView) activity.findViewById(R.id.webview_progress_bar);
    }

    /**
     * Sends a single ACTION_UP at (10, 10) with no ACTION_DOWN before it, so the screen must treat
     * the up event alone as a tap.
     */
    private void tap() {
        long now = SystemClock.uptimeMillis();
        webView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        Device.idle();
    }

    private static String title(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.title_text)).getText().toString();
    }

    private int system(String name) throws Exception {
        return Settings.System.getInt(activity.getContentResolver(), name);
    }

    @Test
    public void tapWhileChargingSwitchesServicesOffAndTapAgainRestoresThem() throws Exception {
        // The starting values differ from what fast charging sets: timeout 60000 against 15000,
        // and brightness 191 against 25. This makes the restore after the second tap visible.
        wifi.setWifiEnabled(true);
        BluetoothAdapter.getDefaultAdapter().enable();
        ContentResolver.setMasterSyncAutomatically(true);
        Settings.System.putInt(Device.app().getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 60000);
        Settings.System.putInt(Device.app().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 191);
        open(50, BatteryManager.BATTERY_STATUS_CHARGING);
        // While charging but before any tap, the stop image is loaded, which means fast charging
        // is off.
        assertEquals("file:///android_res/drawable/fast_charging_stop_with_text.jpg", shadowOf(webView()).getLastLoadedUrl());

        // The first tap shows the Fast Charger dialog, switches to the loading animation and turns
        // off every listed service.
        tap();
        assertEquals("Fast Charger", title(ShadowDialog.getShownDialogs().get(0)));
        assertEquals("file:///android_res/drawable/loading_screen.gif", shadowOf(webView()).getLastLoadedUrl());
        assertFalse(wifi.isWifiEnabled());
        assertFalse(BluetoothAdapter.getDefaultAdapter().isEnabled());
        assertFalse(ContentResolver.getMasterSyncAutomatically());
        assertEquals(15000, system(Settings.System.SCREEN_OFF_TIMEOUT));
        assertEquals(25, system(Settings.System.SCREEN_BRIGHTNESS));

        // The second tap ends fast charging and puts back each saved value.
        tap();
        assertEquals("file:///android_res/drawable/fast_charging_stop_with_text.jpg", shadowOf(webView()).getLastLoadedUrl());
        assertTrue(wifi.isWifiEnabled());
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
        assertTrue(ContentResolver.getMasterSyncAutomatically());
        assertEquals(60000, system(Settings.System.SCREEN_OFF_TIMEOUT));
        assertEquals(191, system(Settings.System.SCREEN_BRIGHTNESS));

        // The user switches Wi-Fi off: the next fast charging leaves it off, and so does its end.
        wifi.setWifiEnabled(false);
        tap();
        tap();
        assertFalse(wifi.isWifiEnabled());
    }

    @Test
    public void unplugRestoresWhatFastChargingSwitchedOff() throws Exception {
        wifi.setWifiEnabled(true);
        open(50, BatteryManager.BATTERY_STATUS_CHARGING);
        tap();
        assertFalse(wifi.isWifiEnabled());
        // Switching to discharging, with no tap, must restore Wi-Fi by itself. The following tap
        // then finds fast charging already off, and the stop image stays.
        Device.battery(50, BatteryManager.BATTERY_STATUS_DISCHARGING);
        assertTrue(wifi.isWifiEnabled());
        tap();
        assertEquals("file:///android_res/drawable/fast_charging_stop_with_text.jpg", shadowOf(webView()).getLastLoadedUrl());
    }

    @Test
    public void otherBatteryStatesAskToPlugIn() throws Exception {
        // These values differ from the fast-charging ones (15000 and 25), so any write made on
        // opening would show up.
        Settings.System.putInt(Device.app().getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 600000);
        Settings.System.putInt(Device.app().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 100);
        open(50, BatteryManager.BATTERY_STATUS_DISCHARGING);
        // Fast charging was never on, so there is nothing to restore.
        assertEquals(600000, system(Settings.System.SCREEN_OFF_TIMEOUT));
        assertEquals(100, system(Settings.System.SCREEN_BRIGHTNESS));
        // While discharging, a tap shows the plug-in dialog and toast. Once the battery is full, a
        // tap shows only the full-battery toast. In neither case does the image leave the stop
        // state.
        tap();
        assertEquals("Please Plug-in Charger", title(ShadowDialog.getLatestDialog()));
        assertEquals("Please plug in charger", ShadowToast.getTextOfLatestToast());
        Device.battery(100, BatteryManager.BATTERY_STATUS_FULL);
        tap();
        assertEquals("Battery is already Full", ShadowToast.getTextOfLatestToast());
        assertEquals("file:///android_res/drawable/fast_charging_stop_with_text.jpg", shadowOf(webView()).getLastLoadedUrl());
    }

    /**
     * Returns true when any recorded player is in the STARTED state with the given source.
     * String.valueOf turns a null source URI into the text null, so such players never match.
     */
    private static boolean playing(List<ShadowMediaPlayer> players, String uri) {
        for (ShadowMediaPlayer player : players) {
            if (player.getState() == ShadowMediaPlayer.State.STARTED && uri.equals(String.valueOf(player.getSourceUri()))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void fullBatteryPlaysTheCompletionSoundWhileTheSettingIsOn() {
        // The create listener collects the shadow of every MediaPlayer built from now on. The info
        // provider gives every source a 1000 ms duration with no preparation delay, so playback
        // can start.
        final List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ((AudioManager) Device.app().getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        open(99, BatteryManager.BATTERY_STATUS_CHARGING);
        // Moving from 99 % charging to 100 % full must start playback of the completetask raw
        // resource.
        Device.battery(100, BatteryManager.BATTERY_STATUS_FULL);
        assertTrue(playing(players, "android.resource://com.dorronex.supercharger/raw/completetask"));

        // The list is cleared so that only players created after the sound preference turns false
        // are counted. The same full broadcast must then start none of them.
        players.clear();
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("sound", false).commit();
        Device.battery(100, BatteryManager.BATTERY_STATUS_FULL);
        assertFalse(playing(players, "android.resource://com.dorronex.supercharger/raw/completetask"));
    }

    @Test
    public void infoIconsShowTheirPopUpsAndTheStatsRowOpensStatistics() {
        open(50, BatteryManager.BATTERY_STATUS_CHARGING);
        int[] icons = {R.id.imgfastcharge, R.id.imgfullcharge, R.id.imgtricklecharge};
        int[] texts = {R.string.Use_Constant, R.string.Reduce_charge, R.string.Use_Trickle};
        // The icons and texts arrays are paired by index. Each icon gets an ACTION_DOWN, and the
        // application's latest pop-up window must be showing the matching string.
        for (int i = 0; i < icons.length; i++) {
            long now = SystemClock.uptimeMillis();
            activity.findViewById(icons[i]).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
            PopupWindow popup = shadowOf(Device.app()).getLatestPopupWindow();
            assertTrue(popup.isShowing());
            assertEquals(activity.getString(texts[i]),
                    ((TextView) popup.getContentView().findViewById(R.id.custom_toast_message)).getText().toString());
        }
        // Clicking the stats row replaces the fragment container with StatisticsFragment.
        activity.findViewById(R.id.linearLayoutStats).performClick();
        Device.idle();
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.fragment_container) instanceof StatisticsFragment);
    }
}
