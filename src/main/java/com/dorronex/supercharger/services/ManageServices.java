/*
 * Wraps Android system toggles and queries for one Activity: Wi-Fi, GPS, account master sync,
 * mobile data, Bluetooth, screen timeout and screen brightness. Most toggles go through the
 * platform manager, but mobile data is switched by reflection on ConnectivityManager internals.
 * Nearly every method catches Exception and then does nothing or returns false, so a caller learns
 * whether a toggle worked only by querying again. Timeout and brightness use small int codes from
 * the nested ScreenTimeoutState and BrightnessState classes, converted to milliseconds or 0–255
 * values before writeSettings stores them in Settings.System after a write-permission check.
 */
package com.dorronex.supercharger.services;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.PermissionChecker;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.dorronex.supercharger.R;
import com.dorronex.supercharger.utils.ServicesPreference;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ManageServices {
    private static final String TAG = "ManageServices";
    /**
     * Held for the object's lifetime; methods take system services, the content resolver and toast
     * context from it.
     */
    private Activity activity;
    /**
     * Set only while beep__sound is playing; the completion listener releases it and sets it back
     * to null.
     */
    private MediaPlayer mMediaPlayer_click;

    public ManageServices(Activity ctx) {
        this.activity = ctx;
    }

    /**
     * ENABLING counts as on and DISABLING as off, so a switch in progress reports the state it is
     * heading to; unknown states and any exception, such as a null manager, give false.
     */
    public boolean isWirelessEnabled() {
        boolean isEnabled;
        try {
            WifiManager wifiManager = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            int status = wifiManager.getWifiState();

            switch (status) {
                case WifiManager.WIFI_STATE_ENABLED:
                    isEnabled = true;
                    break;
                case WifiManager.WIFI_STATE_ENABLING:
                    isEnabled = true;
                    break;
                case WifiManager.WIFI_STATE_DISABLED:
                    isEnabled = false;
                    break;
                case WifiManager.WIFI_STATE_DISABLING:
                    isEnabled = false;
                    break;
                default:
                    isEnabled = false;
                    break;
            }
            return isEnabled;

        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Only requests the change: the result of setWifiEnabled is ignored and exceptions are
     * swallowed, so check isWirelessEnabled to learn the outcome.
     */
    public void enableWifi() {
        try {
            WifiManager wifiManager = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            wifiManager.setWifiEnabled(true);

        } catch (Exception e) {
        }
    }

    public void disableWifi() {
        try {
            WifiManager wifiManager = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            wifiManager.setWifiEnabled(false);
        } catch (Exception e) {
        }
    }

    /**
     * Tries two routes in order, logging each failure: a broadcast to the Settings app widget
     * provider, then, only if isGPSEnabled still reads on, an activity start with
     * GPS_ENABLED_CHANGE and enabled=false.
     */
    public void disableGPS() {
        try {
            final Intent intent = new Intent();
            intent.setClassName("com.android.settings", "com.android.settings.widget.SettingsAppWidgetProvider");
            intent.addCategory(Intent.CATEGORY_ALTERNATIVE);
            intent.setData(Uri.parse("3"));
            activity.sendBroadcast(intent);


        } catch (Exception e) {
            Log.d(TAG, "GPS Method com.android.settings did not worked");
        }

        // sendBroadcast returns without waiting for receivers, so this check can still see GPS on
        // even if the broadcast later takes effect, and the second route then runs as well.
        if (isGPSEnabled()) {
            try {
                Intent intent = new Intent("android.location.GPS_ENABLED_CHANGE");
                intent.putExtra("enabled", false);
                activity.startActivity(intent);
            } catch (Exception e) {
                Log.d(TAG, "GPS Method GPS_ENABLED_CHANGE did not worked");
            }
        }
    }

    /**
     * Uses the same two routes as disableGPS in reverse order: the GPS_ENABLED_CHANGE activity
     * first, then the widget broadcast only if GPS still reads off.
     */
    public void enableGPS() {

        try {
            Intent intent = new Intent("android.location.GPS_ENABLED_CHANGE");
            intent.putExtra("enabled", true);
            activity.startActivity(intent);
        } catch (Exception e) {
        }

        if (!isGPSEnabled()) {

            try {
                Intent intent0 = new Intent();
                intent0.setClassName("com.android.settings", "com.android.settings.widget.SettingsAppWidgetProvider");
                intent0.addCategory(Intent.CATEGORY_ALTERNATIVE);
                intent0.setData(Uri.parse("3"));
                activity.sendBroadcast(intent0);

            } catch (Exception e) {
            }
        }
    }

    /**
     * Unlike the Wi-Fi methods this uses the Activity context; a null manager or any exception
     * reads as disabled.
     */
    public boolean isGPSEnabled() {
        try {
            LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
            if (locationManager != null) {
                return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Changes nothing itself; it opens the location settings screen so the user can switch GPS,
     * and only logs if no activity can be started.
     */
    public void changeGPSState() {
        try {
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            activity.startActivity(intent);
        } catch (Exception e) {
            Log.d(TAG, "Exception " + e.getMessage());
        }
    }

    /**
     * Master sync is one global switch for all accounts, set through the static ContentResolver
     * call; failures are silently ignored.
     */
    public void enableMasterSyncTrue() {
        try {
            ContentResolver.setMasterSyncAutomatically(true);
        } catch (Exception e) {
        }
    }

    /**
     * Counterpart of enableMasterSyncTrue with the same silent failure handling.
     */
    public void enableMasterSyncFalse() {
        try {
            ContentResolver.setMasterSyncAutomatically(false);
        } catch (Exception e) {
        }
    }

    /**
     * Returns false both when sync is off and when the read throws, so the two cases cannot be
     * told apart.
     */
    public boolean isMasterSyncEnabled() {
        boolean ret = false;
        try {
            ret = ContentResolver.getMasterSyncAutomatically();
        } catch (Exception e) {
        }
        return ret;
    }

    /**
     * Reflection path: read the private mService field from the ConnectivityManager instance, then
     * call setMobileDataEnabled(true) on the object it holds; a missing field or method ends in a
     * silent no-op.
     */
    public void enableMobileData() {
        try {
            final ConnectivityManager conman = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Class.forName on the runtime class name gives the same class as conman.getClass(),
            // and getDeclaredField searches only fields declared on that exact class, not its
            // superclasses.
            final Class iConnectivityManagerClass = Class.forName(conman.getClass().getName());
            final Field iConnectivityManagerField = iConnectivityManagerClass.getDeclaredField("mService");
            iConnectivityManagerField.setAccessible(true);

            final Object iConnectivityManager = iConnectivityManagerField.get(conman);

            final Class iConnectivityManagerClass2 = Class.forName(iConnectivityManager.getClass().getName());
            // Boolean.TYPE matches a primitive boolean parameter; getDeclaredMethod again searches
            // only the service object's own class.
            final Method setMobileDataEnabledMethod = iConnectivityManagerClass2.getDeclaredMethod("setMobileDataEnabled",
                    Boolean.TYPE);

            setMobileDataEnabledMethod.setAccessible(true);
            setMobileDataEnabledMethod.invoke(iConnectivityManager, true);
        } catch (Exception e) {
        }
    }

    /**
     * Reports whether the active connection is mobile, not the user's mobile-data setting: with
     * Wi-Fi active and mobile data switched on, the active type is WIFI and this returns false.
     * isMobileDataSettingEnabled reads the setting instead.
     */
    public boolean isMobileDataEnabled() {
        try {
            ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                Log.d(TAG, "Mobile data state " + networkInfo.isConnectedOrConnecting());
                return networkInfo.isConnectedOrConnecting();
            }
        } catch (Exception e) {
        }
        Log.d(TAG, "Mobile data state inactive");
        return false;
    }

    /**
     * Same reflection chain as enableMobileData, invoking setMobileDataEnabled with false.
     */
    public void disableMobileData() {
        try {
            final ConnectivityManager conman = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
            final Class iConnectivityManagerClass = Class.forName(conman.getClass().getName());
            final Field iConnectivityManagerField = iConnectivityManagerClass.getDeclaredField("mService");
            iConnectivityManagerField.setAccessible(true);

            final Object iConnectivityManager = iConnectivityManagerField.get(conman);

            final Class iConnectivityManagerClass2 = Class.forName(iConnectivityManager.getClass().getName());
            final Method setMobileDataEnabledMethod = iConnectivityManagerClass2.getDeclaredMethod("setMobileDataEnabled",
                    Boolean.TYPE);

            setMobileDataEnabledMethod.setAccessible(true);
            setMobileDataEnabledMethod.invoke(iConnectivityManager, false);
        } catch (Exception e) {
        }
    }

    /**
     * Maps a ScreenTimeoutState code to milliseconds, for example DURATION_5MIN (4) to 300000; any
     * unknown code falls back to 60000. The value is stored only if writeSettings finds the write
     * permission, otherwise only a toast appears.
     */
    public void reduceTimeout(int timeoutvalue) {
        int time = 60000;
        if (timeoutvalue == ScreenTimeoutState.DURATION_15SEC)
            time = 15000;
        else if (timeoutvalue == ScreenTimeoutState.DURATION_30SEC)
            time = 30000;
        else if (timeoutvalue == ScreenTimeoutState.DURATION_1MIN)
            time = 60000;
        else if (timeoutvalue == ScreenTimeoutState.DURATION_2MIN)
            time = 120000;
        else if (timeoutvalue == ScreenTimeoutState.DURATION_5MIN)
            time = 300000;
        else if (timeoutvalue == ScreenTimeoutState.DURATION_10MIN)
            time = 600000;
        else if (timeoutvalue == ScreenTimeoutState.DURATION_30MIN)
            time = 1800000;

        writeSettings(activity, Settings.System.SCREEN_OFF_TIMEOUT, time);
    }

    //Check screen timeout value
    public int getScreenTimeoutTime() {
        // Inverse of reduceTimeout: only the exact millisecond values map back to codes. Any other
        // stored value, the -1 default when the setting is absent, or an exception leaves
        // DURATION_15SEC, so a stored 45000 reads as 15 seconds.
        int state = ScreenTimeoutState.DURATION_15SEC;
        try {
            int timeout = Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, -1);
            Log.d(TAG, "timeout in seconds " + timeout);
            switch (timeout) {
                case 15000:
                    state = ScreenTimeoutState.DURATION_15SEC;
                    break;
                case 30000:
                    state = ScreenTimeoutState.DURATION_30SEC;
                    break;
                case 60000:
                    state = ScreenTimeoutState.DURATION_1MIN;
                    break;
                case 120000:
                    state = ScreenTimeoutState.DURATION_2MIN;
                    break;
                case 300000:
                    state = ScreenTimeoutState.DURATION_5MIN;
                    break;
                case 600000:
                    state = ScreenTimeoutState.DURATION_10MIN;
                    break;
                case 1800000:
                    state = ScreenTimeoutState.DURATION_30MIN;
                    break;
            }
        } catch (Exception e) {
        }
        return state;
    }

    /**
     * increase is a fraction from 0 to 1: the system setting gets (int)(255 * increase), e.g. 0.5
     * gives 127 after truncating 127.5, and the window override gets the fraction itself. The
     * setting is written through this.activity while the window changed is the parameter's, which
     * may be a different Activity.
     */
    public void increaseBrightness(Activity activity, float increase) {
        try {
            writeSettings(this.activity, Settings.System.SCREEN_BRIGHTNESS, (int) (255 * increase));
            //code to increase device brightness
            WindowManager.LayoutParams layout = activity.getWindow().getAttributes();
            layout.screenBrightness = increase;
            activity.getWindow().setAttributes(layout);
        } catch (Exception e) {
        }
    }

    /**
     * Enables only when the adapter is off; a null default adapter means the device has no
     * Bluetooth and is just logged. enable() returns before the radio is on, so an immediate
     * isBluetoothEnable may still read false.
     */
    public void activateBluetooth() {
        boolean isEnabled;
        try {
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (bluetoothAdapter == null) {
                Log.d(TAG, "Device does not support bluetooth");
            } else {
                isEnabled = bluetoothAdapter.isEnabled();
                if (!isEnabled)
                    bluetoothAdapter.enable();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Mirror of activateBluetooth: disables only when currently on.
     */
    public void deactivateBluetooth() {
        boolean isEnabled;
        try {
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (bluetoothAdapter == null) {
                // Device does not support Bluetooth
                Log.d(TAG, "Device does not support bluetooth");
            } else {
                isEnabled = bluetoothAdapter.isEnabled();
                if (isEnabled) {
                    bluetoothAdapter.disable();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns false for a device without an adapter and when any exception occurs, as well as when
     * Bluetooth is off.
     */
    public boolean isBluetoothEnable() {
        boolean isEnabled;
        try {
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (bluetoothAdapter == null) {
                // Device does not support Bluetooth
                Log.d(TAG, "Device does not support bluetooth");
            } else {
                isEnabled = bluetoothAdapter.isEnabled();
                return isEnabled;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * From Marshmallow on, writing system settings needs the special access checked by
     * Settings.System.canWrite; older versions check the WRITE_SETTINGS permission. When denied
     * nothing is written and a long toast is shown. putInt is not wrapped in a try, so its
     * exceptions reach the caller.
     */
    public void writeSettings(Context context, String key, int value) {
        boolean permission;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            permission = Settings.System.canWrite(context);
        } else {
            permission = PermissionChecker.checkSelfPermission(context, Manifest.permission.WRITE_SETTINGS) == PackageManager.PERMISSION_GRANTED;
        }
        if (permission) {
            Settings.System.putInt(
                    context.getContentResolver(),
                    key,
                    value);
        } else {
            Toast.makeText(context, R.string.missing_permission, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Buckets the 0–255 system brightness into codes: 0–25 LEVEL_10, 26–63 LEVEL_25, 64–127
     * LEVEL_50, 128–191 LEVEL_75, 192–255 LEVEL_100. The bounds match what setBrightnessState
     * writes (25, 63, 127, 191, 255), so a level written there reads back as the same level; 100
     * read here gives LEVEL_50.
     */
    public static int getBrightnessState(Activity activity) {
        int brightnessValue = 0;
        int curBrightnessValue = 0;
        try {
            curBrightnessValue = android.provider.Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
            Log.e("curBrightnessValue", "" + curBrightnessValue);
        } catch (Settings.SettingNotFoundException e) {
            Log.e("SettingNotFoundExcep", e.getMessage());
            // A missing setting is treated as 25, so the caller gets LEVEL_10 along with a short
            // toast.
            curBrightnessValue = 25;
            Toast.makeText(activity, activity.getResources().getString(R.string.Setting_Not_Found), Toast.LENGTH_SHORT).show();
        }
        // Values above 255 match no branch and leave brightnessValue at 0, which is the LEVEL_10
        // code.
        if (curBrightnessValue == 0) {
            brightnessValue = BrightnessState.LEVEL_10;
        } else if (curBrightnessValue > 0 && curBrightnessValue <= 25) {
            brightnessValue = BrightnessState.LEVEL_10;
        } else if (curBrightnessValue > 25 && curBrightnessValue <= 63) {
            brightnessValue = BrightnessState.LEVEL_25;
        } else if (curBrightnessValue <= 127) {
            brightnessValue = BrightnessState.LEVEL_50;
        } else if (curBrightnessValue <= 191) {
            brightnessValue = BrightnessState.LEVEL_75;
        } else if (curBrightnessValue > 191 && curBrightnessValue <= 255) {
            brightnessValue = BrightnessState.LEVEL_100;
        }
        return brightnessValue;
    }

    /**
     * An unknown code keeps the 0.10 default, so it applies the lowest level. The window override
     * is applied first and takes effect even if the system write below is refused for lack of
     * permission.
     */
    public void setBrightnessState(Activity activity, int brightnessStateValue) {
        float brightness = 0.10f; //0 to 1
        Window mywindow = activity.getWindow();//Get the current window
        WindowManager.LayoutParams lp = mywindow.getAttributes();
        if (brightnessStateValue == BrightnessState.LEVEL_10) {
            brightness = 0.10f;
            lp.screenBrightness = 0.10f;
        } else if (brightnessStateValue == BrightnessState.LEVEL_25) {
            brightness = 0.25f;
            lp.screenBrightness = 0.25f;
        } else if (brightnessStateValue == BrightnessState.LEVEL_50) {
            brightness = 0.50f;
            lp.screenBrightness = 0.50f;
        } else if (brightnessStateValue == BrightnessState.LEVEL_75) {
            brightness = 0.75f;
            lp.screenBrightness = 0.75f;
        } else if (brightnessStateValue == BrightnessState.LEVEL_100) {
            brightness = 1.00f;
            lp.screenBrightness = 1.00f;
        }

        Log.e("brightness", "" + brightness);
        mywindow.setAttributes(lp);                   //Update the current window with required brightness
        // Truncation gives the values getBrightnessState expects: 0.25 gives 63.75, stored as 63,
        // and 0.75 gives 191.25, stored as 191.
        int SysBackLightValue = (int) (255 * brightness);
        Log.e("SysBackLightValue", "" + SysBackLightValue);
        writeSettings(activity, Settings.System.SCREEN_BRIGHTNESS, SysBackLightValue);

    }

    /**
     * Plays R.raw.sound on the music stream only when the battery-full alarm preference is true;
     * playback is asynchronous and the listener frees the player once the clip ends.
     */
    private void beep__sound(Context context) {
        boolean flag_sound;

        ServicesPreference servicesPreference = new ServicesPreference(context);

        flag_sound = servicesPreference.getBatteryFullAlarmSharedPreference();
        if (flag_sound) {
            Log.e("sound", "sound");
            mMediaPlayer_click = MediaPlayer.create(context, R.raw.sound);
            mMediaPlayer_click.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer_click.start();

            mMediaPlayer_click.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mMediaPlayer_click.release();
                    mMediaPlayer_click = null;
                }
            });
        }
    }

    /**
     * Codes 0–6 ordered from shortest to longest timeout; only reduceTimeout and
     * getScreenTimeoutTime interpret them.
     */
    public class ScreenTimeoutState {
        public static final int DURATION_15SEC = 0;
        public static final int DURATION_30SEC = 1;
        public static final int DURATION_1MIN = 2;
        public static final int DURATION_2MIN = 3;
        public static final int DURATION_5MIN = 4;
        public static final int DURATION_10MIN = 5;
        public static final int DURATION_30MIN = 6;
    }

    /**
     * Codes 0–4 ordered from dimmest to brightest, used by getBrightnessState and
     * setBrightnessState.
     */
    public class BrightnessState {
        public static final int LEVEL_10 = 0;
        public static final int LEVEL_25 = 1;
        public static final int LEVEL_50 = 2;
        public static final int LEVEL_75 = 3;
        public static final int LEVEL_100 = 4;
    }

    /**
     * Runs the same permission check as writeSettings but without writing or toasting, so callers
     * can test access before calling the setters.
     */
    public static boolean performWriteSettingsPermissionCheck(final Activity context) {
        final boolean canWrite;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            canWrite = Settings.System.canWrite(context);
        } else {
            canWrite = PermissionChecker.checkSelfPermission(context,
                    Manifest.permission.WRITE_SETTINGS) == PackageManager.PERMISSION_GRANTED;
        }
        return canWrite;
    }

    /**
     * Returns true whenever no exception is thrown, which means only that the reflective call ran,
     * not that data is now connected.
     */
    public boolean turnOnDataConnection(Context context) {
        boolean ret = true;
        try {
            // Equality, not a range: only API level 8 uses the telephony route; every other level
            // uses the mService and setMobileDataEnabled route shown in enableMobileData.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.FROYO) {
                final TelephonyManager telephonyService = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

                // getITelephony() is hidden, so reach it through reflection
                final Class ITelephonyClass = Class.forName(telephonyService.getClass().getName());

                final Method getITelephonyMethod = ITelephonyClass
                        .getDeclaredMethod("getITelephony");

                getITelephonyMethod.setAccessible(true);

                final Object ITelephonyStub = getITelephonyMethod
                        .invoke(telephonyService);

                final Class ITelephonyClass2 = Class
                        .forName(ITelephonyStub.getClass().getName());

                // enableDataConnectivity takes no arguments, so it is looked up with no parameter
                // types and invoked with none.
                Method dataConnSwitchmethod = ITelephonyClass2.getDeclaredMethod("enableDataConnectivity");

                dataConnSwitchmethod.setAccessible(true);
                dataConnSwitchmethod.invoke(ITelephonyStub);
            } else {
                // try the generic API if it works


                final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                final Class iConnectivityManagerClass = Class.forName(connectivityManager.getClass().getName());
                final Field iConnectivityManagerField = iConnectivityManagerClass.getDeclaredField("mService");
                iConnectivityManagerField.setAccessible(true);

                final Object iConnectivityManager = iConnectivityManagerField.get(connectivityManager);

                final Class iConnectivityManagerClass2 = Class.forName(iConnectivityManager.getClass().getName());
                final Method setMobileDataEnabledMethod = iConnectivityManagerClass2.getDeclaredMethod("setMobileDataEnabled",
                        Boolean.TYPE);

                setMobileDataEnabledMethod.setAccessible(true);
                setMobileDataEnabledMethod.invoke(iConnectivityManager, true);

            }
            Log.d(TAG, "Mobile data is turned on");
        } catch (Exception e) {
            Log.e(TAG, "error turning on mobile data");
            ret = false;
        }
        return ret;
    }

    /**
     * Reads the user's mobile-data setting through a reflected getMobileDataEnabled on
     * ConnectivityManager, whatever network is active; any reflection failure leaves the false
     * default.
     */
    public boolean isMobileDataSettingEnabled(Context context) {
        boolean mobileDataEnabled = false; // Assume disabled
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            Class cmClass = Class.forName(cm.getClass().getName());
            // getDeclaredMethod needs the method to be declared on the runtime class itself, and
            // setAccessible lets it be called even if it is not public.
            Method method = cmClass.getDeclaredMethod("getMobileDataEnabled");
            method.setAccessible(true); // Make the method callable
            // get the setting for "mobile data"
            mobileDataEnabled = (Boolean) method.invoke(cm);
            Log.e("mobileDataEnabled", "" + mobileDataEnabled);
        } catch (Exception e) {
            // Some problem accessible private API
        }
        return mobileDataEnabled;
    }
}
