/*
 * Runs a timed battery-optimization screen: it lists the app processes found at start in a grid,
 * then reveals and reads the Wi-Fi, Bluetooth, sound, brightness and screen-timeout settings one
 * after another, with a button beside each to change it. Two background threads drive the timing:
 * one fills a progress bar, the other steps a shared counter and posts each reveal to the UI
 * thread. A one-shot Timer task asks the package manager, through reflection, to free storage.
 * When the scan ends, the main button reads "optimize now" or "finish". Choosing "optimize now"
 * waits three seconds and then asks the system to kill every other running background process. A
 * battery broadcast receiver, registered only while the activity is resumed, redraws a vertical
 * fill image and the percentage text.
 */
package com.dorronex.supercharger.fragments;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dorronex.supercharger.R;
import com.dorronex.supercharger.adapters.CustomGridViewAdapter;
import com.dorronex.supercharger.models.BatteryStatusBean;
import com.dorronex.supercharger.models.Item;
import com.dorronex.supercharger.models.process.AndroidProcesses;
import com.dorronex.supercharger.receivers.BatteryStatusReceiver;
import com.dorronex.supercharger.services.ManageServices;
import com.dorronex.supercharger.utils.Util;
import com.jaredrummler.android.processes.models.AndroidAppProcess;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Nearly all state lives in fields because the worker threads, the Timer task, the click listeners
 * and the battery receiver all read and write it outside onCreate.
 */
public class OptimizeScreenActivity extends Activity {

    private  final String TAG = OptimizeScreenActivity.class.getSimpleName();
    private Context context;
    private ManageServices manageServices;
    private ActivityManager activityManager;
    private Button btncancel, btnwifidata, btnbluetoothdata;
    private ProgressBar pb_optimize;
    private TextView txtpower_consumption, txtbattery_text;
    private LinearLayout llwifi_data, llbluetooth_data, llscreen_brightness, llscreen_timeout, llsilent_mode;
    private ImageView imgbtnscreen_brightness, imgbtnscreen_timeout, imgbtnsilent_mode;
    /**
     * Created on the main thread in onCreate, so anything posted to it runs on the UI thread,
     * including work handed over by the Timer thread.
     */
    private Handler handler;
    private Animation fade_out;
    private AudioManager audio_mngr;
    private BatteryStatusBean batteryStatusBean;
    /**
     * progress is written only by the scan thread and progress_counter only by the progress-bar
     * thread; both start at 0 and both loops end once the value passes 100.
     */
    private int brightnessStateValue, paramsHeightValue, progress = 0, progress_counter = 0;
    /**
     * Read from preferences in onCreate, defaulting to 0; a value of 3 or more makes the sound
     * control work on media volume instead of ringer mode.
     */
    private int devicesize_flag;
    /**
     * Backs the grid; app_restart replaces it with a new empty list rather than clearing it, so an
     * adapter built earlier keeps the old list.
     */
    private ArrayList<Item> gridArray = new ArrayList<Item>();
    private CustomGridViewAdapter customGridAdapter ;
    private GridView gridView ;
    private ImageView imgfill;
    private LinearLayout llbatteryimage;
    private int sound_mode = 0;
    private FrameLayout llfillrect;
    /**
     * Static, so it is shared by every instance of the activity; the battery receiver sets it to
     * the last nonzero level it drew.
     */
    private static int lastChargingValue = -1;
    /**
     * Besides scheduling the storage task, its non-null value tells the scan thread to use the
     * short 350 ms step; nothing in this class sets it back to null.
     */
    private Timer timer_optimize_screen;
    /**
     * Editor on the default shared preferences; the sound control commits the ringer mode it
     * chooses under the key "sound_mode".
     */
    private SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ebs_activity_optimize);
        manageServices = new ManageServices(this);
        Typeface tf =  Util.getApplicationFont(this);
        SharedPreferences optimize_screen_prefs = PreferenceManager.getDefaultSharedPreferences(OptimizeScreenActivity.this);
        editor = optimize_screen_prefs.edit();
        ImageView imgsettingicon = (ImageView) findViewById(R.id.imgsettingicon);

        TextView txtinfoname = (TextView) findViewById(R.id.txtinfoname);
        txtinfoname.setTypeface(tf);
        txtinfoname.setText(getString(R.string.optimize));

        imgsettingicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Defaults to 0 when the key is absent, which selects the ringer-mode branch of the sound
        // control.
        devicesize_flag = optimize_screen_prefs.getInt("devicesize_flag", 0);

        //initialized view and current value UI
        handler = new Handler();
        // The same Animation instance is attached to each settings row as that row is revealed.
        fade_out = AnimationUtils.loadAnimation(this, R.anim.fade_out);
        activityManager = (ActivityManager) getSystemService(Activity.ACTIVITY_SERVICE);
        audio_mngr = (AudioManager) getSystemService(AUDIO_SERVICE);
        pb_optimize = (ProgressBar) findViewById(R.id.pb_optimize);
        btncancel =(Button)findViewById(R.id.btncancel);
        btncancel.setTypeface(tf);

        TextView txtSaver_Recommendations = (TextView)findViewById(R.id.txtSaver_Recommendations);
        txtSaver_Recommendations.setTypeface(tf);

        txtpower_consumption = (TextView)findViewById(R.id.txtpower_consumption);
        txtpower_consumption.setTypeface(tf);

        txtbattery_text = (TextView)findViewById(R.id.txtbattery_text);
        txtbattery_text.setTypeface(tf);

        TextView txtManual_Power_Options = (TextView)findViewById(R.id.txtManual_Power_Options);
        txtManual_Power_Options.setTypeface(tf);

        TextView txtDisable_wifi = (TextView)findViewById(R.id.txtDisable_wifi);
        txtDisable_wifi.setTypeface(tf);

        TextView txtDisable_bluetooth = (TextView)findViewById(R.id.txtDisable_bluetooth);
        txtDisable_bluetooth.setTypeface(tf);

        TextView txtset_silent_mode = (TextView)findViewById(R.id.txtset_silent_mode);
        txtset_silent_mode.setTypeface(tf);

        TextView txtset_Screen_Brighness = (TextView)findViewById(R.id.txtset_Screen_Brighness);
        txtset_Screen_Brighness.setTypeface(tf);

        TextView txtset_Screen_Timeout = (TextView)findViewById(R.id.txtset_Screen_Timeout);
        txtset_Screen_Timeout.setTypeface(tf);

        llwifi_data = (LinearLayout)findViewById(R.id.llwifi_data);

        llbluetooth_data = (LinearLayout)findViewById(R.id.llbluetooth_data);

        llscreen_brightness =(LinearLayout)findViewById(R.id.llscreen_brightness);

        llscreen_timeout =(LinearLayout)findViewById(R.id.llscreen_timeout);

        llsilent_mode =(LinearLayout)findViewById(R.id.llsilent_mode);

        btnwifidata =(Button)findViewById(R.id.btnwifidata);
        btnwifidata.setTypeface(tf);

        btnbluetoothdata = (Button)findViewById(R.id.btnbluetoothdata);
        btnbluetoothdata.setTypeface(tf);

        imgbtnscreen_brightness =(ImageView)findViewById(R.id.imgbtnscreen_brightness);

        imgbtnscreen_timeout = (ImageView)findViewById(R.id.imgbtnscreen_timeout);

        imgbtnsilent_mode = (ImageView)findViewById(R.id.imgbtnsilent_mode);


        //initialized progress bar
        pb_optimize.setProgress(0);
        pb_optimize.setProgressDrawable(getResources().getDrawable(R.drawable.progressbar2));

        imgfill = (ImageView) findViewById(R.id.imgfill);
        llfillrect = (FrameLayout) findViewById(R.id.llfillrect);

        llbatteryimage = (LinearLayout)findViewById(R.id.llbetteryimage);

        gridView = (GridView)findViewById(R.id.gridView1);

        // One cell per running user app, shown before the scan that offers to close them starts.
        PackageManager packageManager = getPackageManager();
        // Each process yields at most one grid cell, so an app with several listed processes can
        // appear more than once.
        for (AndroidAppProcess process : AndroidProcesses.getInstalledAppsProcesses(this)) {
            try {
                // A package that cannot be resolved throws NameNotFoundException; the empty catch
                // skips it, so the grid shows only apps with a label and an icon.
                ApplicationInfo appInfo = packageManager.getApplicationInfo(process.getPackageName(), 0);
                gridArray.add(new Item(packageManager.getApplicationIcon(appInfo), packageManager.getApplicationLabel(appInfo).toString()));
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        // The last argument is false here and true once the user picks "optimize now"; the grid is
        // rebuilt with a new adapter rather than changed in place.
        customGridAdapter = new CustomGridViewAdapter(OptimizeScreenActivity.this, gridArray, false);
        gridView.setAdapter(customGridAdapter);

        // Counts from 1 to 101 in 45 ms steps and sets the bar only for 1 through 100, so the bar
        // fills in about 4.5 seconds.
        Thread new_thread = new Thread(new Runnable() {

            public void run() {
                while(progress_counter <= 100)
                {
                    progress_counter = progress_counter + 1;
                    try {
                        Thread.sleep(45);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // progress_counter reaches 101 on the last pass; this check keeps that value
                    // off the bar.
                    if(progress_counter <= 100) {
                        pb_optimize.setProgress(progress_counter);
                    }
                }
            }
        });

        new_thread.start();

        // Steps progress by 10 on each pass and posts the matching reveal to the UI thread, so the
        // settings rows appear in a fixed order: Wi-Fi, Bluetooth, sound, brightness, then screen
        // timeout.
        Thread t =new Thread(new Runnable() {

            public void run() {

                // Trace: 10 reveals nothing, 20 and 30 run scan_wifi_data, 40 and 50 Bluetooth, 60
                // and 70 sound, 80 and 90 brightness, 100 and 110 the final block. At 120 the loop
                // ends, so each scan runs twice and re-reads its setting each time.
                while(progress <= 100)
                {
                    progress = progress + 10;

                    // The Timer is assigned right after this thread starts, so a pass that still
                    // sees null sleeps 1500 ms; once it is set, every pass sleeps 350 ms.
                    if(timer_optimize_screen != null){
                        try {
                            Thread.sleep(350);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }else{
                        try {
                            Thread.sleep(1500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                    // The final step sets the main button to "optimize now" when the grid has
                    // entries and to "finish" when it is empty; the click listener branches on
                    // that text.
                    if(progress >= 100)
                    {
                        runOnUiThread(new Runnable() {

                            public void run() {

                                int grid_size = gridArray.size();
                                if (grid_size > 0) {
                                    btncancel.setText(getString(R.string.optimize_now));
                                } else {
                                    btncancel.setText(getString(R.string.Finish));
                                }
                                scan_screen_timeout_data();
                            }
                        });
                    } else if(progress >= 80) {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                scan_screen_brightness_data();
                            }
                        });
                    }else if(progress >= 60) {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                scan_silent_mode_data();
                            }
                        });
                    }else if(progress >= 40) {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                scan_bluetooth_data();
                            }
                        });
                    }else if(progress >= 20){
                        runOnUiThread(new Runnable() {
                            public void run() {
                                scan_wifi_data();
                            }
                        });
                    }
                }
            }
        });

        t.start();
        // Runs first after 1500 ms, and its first run cancels its own Timer, so the storage
        // request is posted once.
        TimerTask timerTask_optimize_screen = new TimerTask() {
            public void run() {
                if(timer_optimize_screen != null){
                    timer_optimize_screen.cancel();
                }
                handler.post(new Runnable() {
                    public void run() {
                        // ask the package manager to trim caches through its hidden freeStorage method
                        PackageManager pm = getPackageManager();
                        // Scans every declared method of the runtime PackageManager class, logs
                        // each name, and invokes only the first one named freeStorage.
                        Method[] methods = pm.getClass().getDeclaredMethods();
                        for (Method m : methods) {
                            Log.e("methods",""+ m.getName());
                            if (m.getName().equals("freeStorage")) {
                                try {
                                    // Passes Long.MAX_VALUE as the requested free size and null as
                                    // the second argument; any exception from the reflective call
                                    // is ignored.
                                    long desiredFreeStorage = Long.MAX_VALUE;
                                    m.invoke(pm, desiredFreeStorage, null);
                                } catch (Exception e) {
                                }
                                break;
                            }
                        }
                    }


                });
            }
        };

        // Schedules the task to be run in an interval
        timer_optimize_screen = new Timer();
        // Delay 1500 ms, period 100 ms; the task's own cancel stops the repeats.
        timer_optimize_screen.schedule(timerTask_optimize_screen,1500, 100);


        // Clicking first cancels the Timer in every case, so a storage request that has not run
        // yet is dropped. It then acts on the button's current text.
        btncancel.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                if(timer_optimize_screen != null){
                    timer_optimize_screen.cancel();

                }

                // The text is compared case-insensitively with string resources, so these
                // resources must match what the scan thread and app_restart put on the button.
                String strbtncancel = btncancel.getText().toString();

                if(strbtncancel.equalsIgnoreCase(getResources().getString(R.string.Cancel)))
                {
                    finish();
                }
                else if(strbtncancel.equalsIgnoreCase(getResources().getString(R.string.optimize_now)))
                {
                    // Rebuilds the grid with the adapter flag set to true before the kill step
                    // runs.
                    customGridAdapter = new CustomGridViewAdapter(OptimizeScreenActivity.this, gridArray, true);
                    gridView.setAdapter(customGridAdapter);

                    // nothing in the shown code calls notify on this thread, so wait(3000) acts as
                    // a three-second pause before app_restart runs on the UI thread; an interrupt
                    // skips app_restart.
                    Thread thread = new Thread(){
                        @Override
                        public void run() {
                            try {
                                synchronized (this) {
                                    wait(3000);
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            app_restart();
                                        }
                                    });

                                }
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    };

                    thread.start();
                }
                else if (strbtncancel.equalsIgnoreCase(getResources().getString(R.string.Finish))){
                    finish();
                }
                else
                    finish();

            }
        });

        // Set last in onCreate; onResume and onPause use it, and the lifecycle calls them only
        // after onCreate returns.
        context = getApplicationContext();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Registering on the application context means the unregister in onPause must use that
        // same context; any exception is logged and ignored.
        try {
            context.registerReceiver(batteryInfoReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        } catch (Exception e) {
            Log.d(TAG, "service already registered");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Pairs with the registration in onResume, on the same application context.
            context.unregisterReceiver(batteryInfoReceiver);
        } catch (Exception e) {
            Log.d(TAG, "Receiver was already unregistered");
        }
    }

    /**
     * True when the FLAG_SYSTEM bit is set in the package's application flags.
     */
    private boolean isSystemPackage(PackageInfo pkgInfo) {
        return (pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    /**
     * Runs on the UI thread. It repeats the reflective freeStorage request, asks the system to
     * kill background processes for each running process not named exactly like this app's
     * package, then resets the grid and changes the button to "finish".
     */
    private void app_restart() {

        PackageManager pm = getPackageManager();
        Method[] methods = pm.getClass().getDeclaredMethods();
        for (Method m : methods) {
            Log.e("methods",""+ m.getName());
            if (m.getName().equals("freeStorage")) {
                try {
                    long desiredFreeStorage = Long.MAX_VALUE;
                    m.invoke(pm, desiredFreeStorage, null);
                } catch (Exception e) {
                }
                break;
            }
        }

        // Each entry's processName may carry a ":suffix" for a secondary process; the package name
        // is taken as the part before the first colon.
        List<ActivityManager.RunningAppProcessInfo> procInfo = activityManager.getRunningAppProcesses();
        Log.e("procInfo.size()", "" + procInfo.size());

        for (int q = 0; q < procInfo.size(); q++) {
            ActivityManager.RunningAppProcessInfo process = procInfo.get(q);

            String name = process.processName;
            // Example: "com.example.app:remote" gives "com.example.app"; a name without a colon is
            // returned whole.
            String packageName = process.processName.split(":")[0];
            Log.e("packageName", "" + packageName);

            // The check compares the full process name, not the stripped package name, with this
            // app's package.
            if (!name.equals(getPackageName()))
            {
                try {
                    // The lookup uses the full process name; its result is only logged, and a
                    // NameNotFoundException is ignored, so the kill below runs either way.
                    PackageInfo pkgInfo = pm.getPackageInfo(name, 0);
                    boolean pkg_info = isSystemPackage(pkgInfo);
                    Log.e("pkg_info", "" + pkg_info);

                } catch (PackageManager.NameNotFoundException e) {

                }
                // Called with the stripped package name for every process that passes the name
                // check, whether it is a system package or not.
                activityManager.killBackgroundProcesses(packageName);

            }
        }
        // The count shown is the number of grid cells collected in onCreate, not the number of
        // processes passed to killBackgroundProcesses.
        txtpower_consumption.setText(gridArray.size() + " " + getString(R.string.power_and_memory_killed));
        // A new list and adapter, built with the flag set to false, leave the grid empty after the
        // kill step.
        gridArray = new ArrayList<Item>();
        customGridAdapter = new CustomGridViewAdapter(OptimizeScreenActivity.this, gridArray, false);
        gridView.setAdapter(customGridAdapter);
        btncancel.setText(getString(R.string.Finish));

    }

    /**
     * Shows the row, labels the button from the live Wi-Fi state, and attaches a toggle. Running
     * it twice only replaces the listener.
     */
    private void scan_wifi_data() {

        if(manageServices.isWirelessEnabled())
        {
            btnwifidata.setText(getString(R.string.ON));
        }
        else
        {
            btnwifidata.setText(getString(R.string.OFF));
        }

        llwifi_data.setVisibility(View.VISIBLE);
        llwifi_data.setAnimation(fade_out);

        btnwifidata.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                // The state is read again on each click, so the button follows changes made
                // outside this screen.
                if(manageServices.isWirelessEnabled())
                {
                    manageServices.disableWifi();
                    btnwifidata.setText(getString(R.string.OFF));
                }
                else
                {
                    manageServices.enableWifi();
                    btnwifidata.setText(getString(R.string.ON));

                }
            }
        });
    }


    private void scan_bluetooth_data() {

        llbluetooth_data.setVisibility(View.VISIBLE);
        llbluetooth_data.setAnimation(fade_out);
        // Called on each scan pass, so the label shows the Bluetooth state at reveal time.
        if(manageServices.isBluetoothEnable())
        {
            btnbluetoothdata.setText(getString(R.string.ON));
        }
        else
        {
            btnbluetoothdata.setText(getString(R.string.OFF));
        }
        btnbluetoothdata.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                // The label changes before the toggle call, so it shows the requested state rather
                // than a confirmed one.
                if(manageServices.isBluetoothEnable())
                {
                    btnbluetoothdata.setText(getString(R.string.OFF));
                    manageServices.deactivateBluetooth();
                }
                else
                {
                    btnbluetoothdata.setText(getString(R.string.ON));
                    manageServices.activateBluetooth();
                }

            }
        });

    }

    /**
     * Maps the stored brightness state to one of five icons; a value that matches none of the
     * LEVEL constants leaves the background as it was.
     */
    private void scan_screen_brightness_data() {

        llscreen_brightness.setVisibility(View.VISIBLE);
        llscreen_brightness.setAnimation(fade_out);

        brightnessStateValue = ManageServices.getBrightnessState(OptimizeScreenActivity.this);

        if (brightnessStateValue == ManageServices.BrightnessState.LEVEL_10) {
            imgbtnscreen_brightness.setBackgroundResource(R.drawable.brightness_10);
        } else if (brightnessStateValue == ManageServices.BrightnessState.LEVEL_25) {

            imgbtnscreen_brightness.setBackgroundResource(R.drawable.brightness_25);

        } else if (brightnessStateValue == ManageServices.BrightnessState.LEVEL_50) {
            imgbtnscreen_brightness.setBackgroundResource(R.drawable.brightness_50);
        } else if (brightnessStateValue == ManageServices.BrightnessState.LEVEL_75) {
            imgbtnscreen_brightness.setBackgroundResource(R.drawable.brightness_75);
        } else if (brightnessStateValue == ManageServices.BrightnessState.LEVEL_100) {
            imgbtnscreen_brightness.setBackgroundResource(R.drawable.brightness_100);
        }
        Log.d(TAG, "brightness " + brightnessStateValue);

        // Not a toggle: every click sets the lowest level, LEVEL_10, and its icon.
        imgbtnscreen_brightness.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                imgbtnscreen_brightness.setBackgroundResource(R.drawable.brightness_10);
                manageServices.setBrightnessState(OptimizeScreenActivity.this, ManageServices.BrightnessState.LEVEL_10);
            }
        });

    }

    /**
     * Maps the current timeout to one of seven icons; any other value reaches the default branch
     * and leaves the image unchanged.
     */
    private void scan_screen_timeout_data() {

        llscreen_timeout.setVisibility(View.VISIBLE);
        llscreen_timeout.setAnimation(fade_out);
        int timeoutvalue = manageServices.getScreenTimeoutTime();
        switch (timeoutvalue) {
            case ManageServices.ScreenTimeoutState.DURATION_15SEC:
                imgbtnscreen_timeout.setImageResource(R.drawable.timeout_1_15s);
                break;
            case ManageServices.ScreenTimeoutState.DURATION_30SEC:
                imgbtnscreen_timeout.setImageResource(R.drawable.timeout_2_30s);
                break;
            case ManageServices.ScreenTimeoutState.DURATION_1MIN:
                imgbtnscreen_timeout.setImageResource(R.drawable.timeout_3_1m);
                break;
            case ManageServices.ScreenTimeoutState.DURATION_2MIN:
                imgbtnscreen_timeout.setImageResource(R.drawable.timeout_4_2m);
                break;
            case ManageServices.ScreenTimeoutState.DURATION_5MIN:
                imgbtnscreen_timeout.setImageResource(R.drawable.timeout_5_5m);
                break;
            case ManageServices.ScreenTimeoutState.DURATION_10MIN:
                imgbtnscreen_timeout.setImageResource(R.drawable.timeout_6_10m);
                break;
            case ManageServices.ScreenTimeoutState.DURATION_30MIN:
                imgbtnscreen_timeout.setImageResource(R.drawable.timeout_7_30m);
                break;
            default:
                break;
        }

        // Every click sets the timeout to DURATION_15SEC and shows its icon, whatever the current
        // value is.
        imgbtnscreen_timeout.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                imgbtnscreen_timeout.setImageResource(R.drawable.timeout_1_15s);
                manageServices.reduceTimeout(ManageServices.ScreenTimeoutState.DURATION_15SEC);
            }
        });

    }

    /**
     * Shows the sound row. Depending on devicesize_flag, the icon and click cycle work either on
     * media volume steps or on ringer mode. Notification volume is set together with media volume
     * but is only logged here, never used to pick the icon.
     */
    private void scan_silent_mode_data() {

        llsilent_mode.setVisibility(View.VISIBLE);
        llsilent_mode.setAnimation(fade_out);
        sound_mode = audio_mngr.getRingerMode();

        Log.e("sound_mode", "" + sound_mode);
        int stream_volume = audio_mngr.getStreamVolume(AudioManager.STREAM_MUSIC);
        Log.e("stream_volume", "" + stream_volume);
        int stream_notify_volume = audio_mngr.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
        Log.e("stream_notify_volume", "" + stream_notify_volume);

        // Media volume step to icon: 0 or less shows silent, 1 to 2 shows 33 percent, 3 to 6 shows
        // 66 percent, 7 or more shows 100 percent.
        if (devicesize_flag >= 3) {

            sound_mode = audio_mngr.getStreamVolume(AudioManager.STREAM_MUSIC);

            if (sound_mode <= 0) {
                imgbtnsilent_mode.setBackgroundResource(R.drawable.sound_0_silent);
            } else if (sound_mode <= 2) {
                imgbtnsilent_mode.setBackgroundResource(R.drawable.sound_1_33percent);
            } else if (sound_mode < 7) {
                imgbtnsilent_mode.setBackgroundResource(R.drawable.sound_2_66percent);
            } else if(sound_mode >= 7){
                imgbtnsilent_mode.setBackgroundResource(R.drawable.sound_3_100percent);
            }


        } else {

            sound_mode = audio_mngr.getRingerMode();
            // Any other ringer mode leaves the icon unchanged.
            if (sound_mode == AudioManager.RINGER_MODE_SILENT) {
                imgbtnsilent_mode.setBackgroundResource(R.drawable.sound_0_silent);
            } else if (sound_mode == AudioManager.RINGER_MODE_VIBRATE) {
                imgbtnsilent_mode.setBackgroundResource(R.drawable.vibrate_32);
            } else if (sound_mode == AudioManager.RINGER_MODE_NORMAL) {
                imgbtnsilent_mode.setBackgroundResource(R.drawable.sound_3_100percent);
            }
        }
        // Each click reads the live state again, so the cycle starts from whatever the user or
        // another app set.
        imgbtnsilent_mode.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                try {

                    if (devicesize_flag >= 3) {

                        // Media cycle by volume step: 7 or more goes to 0, 0 or less goes to 2, 1
                        // to 2 goes to 4, and 3 to 6 goes to 7. Example: starting at 4, clicks
                        // give 7, 0, 2, 4. Music and notification are always set to the same step,
                        // with no flags.
                        sound_mode = audio_mngr.getStreamVolume(AudioManager.STREAM_MUSIC);
                        Log.e("sound_mode", "" + sound_mode);
                        if (sound_mode >= 7){
                            audio_mngr.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
                            audio_mngr.setStreamVolume(AudioManager.STREAM_NOTIFICATION, 0, 0);
                            imgbtnsilent_mode.setBackgroundResource(R.drawable.sound_0_silent);
                        } else if (sound_mode <= 0) {
                            audio_mngr.setStreamVolume(AudioManager.STREAM_MUSIC, 2, 0);
                            audio_mngr.setStreamVolume(AudioManager.STREAM_NOTIFICATION, 2, 0);
                            imgbtnsilent_mode.setBackgroundResource(R.drawable.sound_1_33percent);

                        } else if (sound_mode <= 2) {
                            audio_mngr.setStreamVolume(AudioManager.STREAM_MUSIC, 4, 0);
                            audio_mngr.setStreamVolume(AudioManager.STREAM_NOTIFICATION, 4, 0);
                            imgbtnsilent_mode.setBackgroundResource(R.drawable.sound_2_66percent);


                        } else if (sound_mode <= 4 || sound_mode < 7) {
                            audio_mngr.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
                            audio_mngr.setStreamVolume(AudioManager.STREAM_NOTIFICATION, 7, 0);
                            imgbtnsilent_mode.setBackgroundResource(R.drawable.sound_3_100percent);
                        }

                    } else {
                        // Ringer cycle: normal goes to silent, silent to vibrate, and vibrate to
                        // normal, and each choice is committed to preferences.
                        sound_mode = audio_mngr.getRingerMode();
                        if (sound_mode == AudioManager.RINGER_MODE_NORMAL) {
                            audio_mngr.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                            editor.putInt("sound_mode", AudioManager.RINGER_MODE_SILENT);
                            editor.commit();
                            imgbtnsilent_mode.setBackgroundResource(R.drawable.sound_0_silent);
                        } else if (sound_mode == AudioManager.RINGER_MODE_SILENT) {

                            audio_mngr.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
                            imgbtnsilent_mode.setBackgroundResource(R.drawable.vibrate_32);
                            editor.putInt("sound_mode", AudioManager.RINGER_MODE_VIBRATE);
                            editor.commit();
                        } else if (sound_mode == AudioManager.RINGER_MODE_VIBRATE) {
                            editor.putInt("sound_mode", AudioManager.RINGER_MODE_NORMAL);
                            editor.commit();
                            audio_mngr.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                            imgbtnsilent_mode.setBackgroundResource(R.drawable.sound_3_100percent);
                        }
                    }
                } catch (SecurityException e) {
                    // Raised when the platform refuses a volume or ringer change; the user gets a
                    // toast and the icon keeps its previous state.
                    Toast.makeText(context, "This feature is not supported on your phone ", Toast.LENGTH_LONG).show();
                }

            }
        });
    }

    /**
     * Extends the project receiver. After the superclass handles the intent, its currentStatus is
     * copied into batteryStatusBean and drawn.
     */
    private BatteryStatusReceiver batteryInfoReceiver = new BatteryStatusReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            super.onReceive(context, intent);
            batteryStatusBean = currentStatus;

            // Skips drawing when level or scale is zero; this also keeps batteryLevelVertical from
            // dividing by a zero scale.
            if ((batteryStatusBean.level != 0) && (batteryStatusBean.scale != 0)) {

                Log.d(TAG, "Notification is already updated");
                batteryLevelVertical(batteryStatusBean.level,batteryStatusBean.scale);
                lastChargingValue = batteryStatusBean.level;

            }
        }
    };

    /**
     * Draws a 200-pixel-wide gradient bitmap whose height tracks the battery fraction, places it
     * in imgfill, and writes the whole-number percentage.
     */
    private void batteryLevelVertical(int level, int scale2){

        //vertical progressbar battery Level

        android.view.ViewGroup.LayoutParams params = llbatteryimage.getLayoutParams();
        // Uses the layout's declared height in pixels; the bitmap height derived from it must come
        // out at 1 or more, because Bitmap.createBitmap rejects a height of zero or less.
        paramsHeightValue = params.height;

        // The product is scaled by 0.65 and truncated to int before the integer division. Example:
        // height 400, level 50, scale 100 gives 20000 × 0.65 = 13000, then 13000 / 100 = 130
        // pixels.
        int batlevel = (int) ((paramsHeightValue * level)* 0.65) / scale2;

        Log.e(TAG, "level: " + level + " scale2: " + scale2 + " batlevel:" + batlevel + " paramsHeightValue:" + paramsHeightValue);

        // xdpi, density and nosePositionPixels are only logged; none of them affects the drawing.
        float dpi = getBaseContext().getResources().getDisplayMetrics().xdpi;
        float dp = getBaseContext().getResources().getDisplayMetrics().density;
        Log.e("dp", "" + dp);
        Log.e("dpi", "" + dpi);

        final int NOSE_POSITION_DP = 10;
        float scale = getBaseContext().getResources().getDisplayMetrics().density;
        // Converts 10 dp to pixels, rounding to nearest; at density 2.0 this is (int)(20.5) = 20.
        int nosePositionPixels = (int) (NOSE_POSITION_DP * scale + 0.5f);
        Log.e("nosePositionPixels", "" + nosePositionPixels);

        Bitmap image;
        // At density exactly 1.0 the bitmap is twice the computed height; every other density uses
        // it as is.
        if (dp == 1) {
            image = Bitmap.createBitmap(200, batlevel * 2, Bitmap.Config.ARGB_8888);
        } else {
            image = Bitmap.createBitmap(200, batlevel, Bitmap.Config.ARGB_8888);
        }

        // Fills the whole bitmap with the center color before the gradient is painted.
        image.eraseColor(getResources().getColor(R.color.battery_center_color));

        Canvas c = new Canvas(image);
        c.drawColor(getResources().getColor(R.color.battery_center_color));

        //create gradient
        LinearGradient grad = new LinearGradient(0, 0, 0, 300, getResources().getColor(R.color.battery_second_color), getResources().getColor(R.color.battery_first_color), Shader.TileMode.CLAMP);


        // Paint the fill progressbar
        Paint p = new Paint();
        p.setStyle(Paint.Style.FILL);
        p.setShader(grad);
        // The 300 by 300 rectangle is clipped to the 200-pixel-wide bitmap. When the bitmap is
        // taller than 300 pixels, rows below 300 keep the center color, while the gradient is
        // clamped to its end color past y = 300 inside the rectangle.
        c.drawRect(0, 0, 300, 300, p);

        imgfill.setImageBitmap(image);

        if ((level != 0) && (scale2 != 0)) {
            // Integer division truncates: level 37 out of scale 50 gives 3700 / 50 = 74 percent.
            int currentPercent = (level * 100) / scale2;
            txtbattery_text.setText(currentPercent + "%");
        }
    }
}
