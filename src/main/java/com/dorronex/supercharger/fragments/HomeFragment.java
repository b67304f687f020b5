/*
 * Builds the app's home screen: a battery bar with a percentage, a label and switch for the
 * power-saving profile, and a panel of quick toggles for Wi-Fi, Bluetooth, GPS, airplane mode,
 * brightness, mobile data, sound and screen timeout. onCreateView inflates the layout and looks up
 * every view, so it must run before onResume, whose handlers use those fields. onResume resyncs
 * each toggle icon from the current system state through layout_for_options, registers the battery
 * receiver and attaches the click handlers. onPause unregisters the receiver. Battery broadcasts
 * flow from batteryInfoReceiver into batteryLevelHorizontal, which resizes the fill frame against
 * a width captured once at creation. The cycling controls keep their position in timeoutvalue and
 * brightnessValue, which layout_for_options reseeds on every resume.
 */
package com.dorronex.supercharger.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorronex.supercharger.R;
import com.dorronex.supercharger.models.BatteryStatusBean;
import com.dorronex.supercharger.models.ConstantData;
import com.dorronex.supercharger.receivers.BatteryStatusReceiver;
import com.dorronex.supercharger.services.ManageServices;
import com.dorronex.supercharger.utils.ServicesPreference;
import com.dorronex.supercharger.utils.Util;

/**
 * @link HomeFragment is the  class handle all functionality on main screen of app
 */

public class HomeFragment extends Fragment {

    /**
     * Log tag used by most of the Log calls below; several other calls pass literal tags instead.
     */
    private final String TAG = "HomeFragment";
    private BatteryStatusBean batteryStatusBean;
    private int level, scale, status;
    private boolean gps_enabled = false;
    private boolean mobiledata = false;

    private int brighness = 63;
    private AudioManager audio_mngr;
    private int sound_mode;
    private ImageView imgbtnwifi, imgbtnbluetooth, imgbtngps, imgbtnFlightmode, imgbtnbrightness, imgbtnData, imgbtnSound, imgbtnTimeout;
    private String stradMode_data;
    private Context context;
    private int voltage, temperature;
    private boolean flightmode_enable;
    private int icon_small;
    private TextView txtbattery_text;

    private Button btnWritePermission;

    /**
     * Static, so the last drawn level outlives this fragment instance and is shared by every
     * instance; it starts at 0, so the first broadcast with a non-zero level always counts as a
     * change.
     */
    private static int lastChargingValue = 0;
    private int currentPercent = 0;
    private FrameLayout llfillrect;
    /**
     * Full width of the fill frame, read once in onCreateView. batteryLevelHorizontal overwrites
     * params.width on the same LayoutParams object, so each update must scale from this saved
     * value rather than from the already shrunk width.
     */
    private int paramsWidthValue;

    private boolean present;
    private String technology;
    private int health;
    private int plugged;
    private ImageButton imgbtnmodeon;
    private LinearLayout llbetteryimage;
    private ServicesPreference servicesPreference;
    private boolean flagmodeon;
    /**
     * Screen size class from getDeviceSize, 1 to 4. The sound handler uses media volume when it is
     * 3 or more and the ringer mode otherwise.
     */
    private int devicesize_flag;
    private int modeprefdata;

    private Activity activity;
    /**
     * standbyindex and setTimeout are never read or written in this file.
     */
    private int standbyindex = 0, setTimeout = 0;
    private ManageServices manageServices;

    private Typeface tf;
    /**
     * Position in the brightness cycle: 0 to 3 select 10, 25, 50 and 75 percent, and any other
     * value after the increment selects 100 percent and resets it to -1, so the next click lands
     * on 0.
     */
    private int brightnessValue = 0;
    /**
     * Shared by layout_for_options, which sets it on each resume, and the timeout click handler,
     * which advances it from whatever value was last stored.
     */
    private int timeoutvalue = 0;

    LinearLayout llwifi, llbluetooth, llgps, llFlightmode, llData, llSound, llTimeout, llbrightness;
    TextView txtwifi, txtbluetoothoption, txtbrightnessoption, txtgpsoption, txtFlightmodeoption, txtData, txtSound, txtTimeout;
    private TextView txtmode;
    private Window window;
    private WindowManager.LayoutParams lp;
    private boolean isMuteindex, isVibrateindex;
    private LinearLayout ll_optionview;

    /**
     * Inflates the home layout, loads the app font, creates the helpers, and finds every view and
     * sets its one-time listeners; the handlers that change system settings are attached later, in
     * onResume.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ebs_activity_main, container, false);
        activity = getActivity();

        tf = Util.getApplicationFont(activity);


        /***
         * manageservices class intialize for managing on off for bt,wifi & gps
         * */
        manageServices = new ManageServices(getActivity());



        // The application context is kept for the battery receiver registration, preferences and
        // Toasts, so those do not hold the Activity; the Activity itself is still kept in the
        // activity field.
        context = getActivity().getApplicationContext();

        /** servicesPreference is used for saving data before exiting app
         * and needed whenever required
         * */
        servicesPreference = new ServicesPreference(context);

        /**
         * Animation for view entrance from left to right
         */

        final LinearLayout llmain = (LinearLayout) view.findViewById(R.id.llmain);


        // The slide-in animation plays on the main container each time the view is created.
        Animation animation_ = AnimationUtils.loadAnimation(activity, R.anim.slide_in_left);
        llmain.startAnimation(animation_);

        btnWritePermission = (Button)view.findViewById(R.id.button_write_permission);
        // Opens the system screen where the user can let this package change system settings; any
        // exception, for example when no activity handles the intent, is swallowed, so the click
        // then does nothing.
        btnWritePermission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    try {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                        intent.setData(Uri.parse("package:" + activity.getPackageName()));
                        // The result arrives in onActivityResult, which finishes the started
                        // activity and refreshes the GPS icon; onResume then hides this button
                        // once the permission check passes.
                        startActivityForResult(intent, ConstantData.ACTION_MANAGE_WRITE_SETTINGS);
                    } catch (Exception e) {
                    }
                } else {
                    try {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                        intent.setData(Uri.parse("package:" + activity.getPackageName()));
                        startActivityForResult(intent, ConstantData.ACTION_MANAGE_WRITE_SETTINGS);
                    } catch (Exception e) {
                    }
                }
            }
        });

        audio_mngr = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);

        /***
         * TextView for mode
         *
         */
        txtmode = (TextView) view.findViewById(R.id.txtmode);
        txtmode.setTypeface(tf);
        // Replaces this fragment with ModeFragment in fragment_container and adds the transaction
        // to the back stack, so Back returns to this screen.
        txtmode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Fragment nextFrag = new ModeFragment();
                activity.getFragmentManager().beginTransaction()
                        .replace(R.id.fragment_container, nextFrag)
                        .addToBackStack(null)
                        .commit();

            }
        });
        /***
         * battery text view
         *
         */
        txtbattery_text = (TextView) view.findViewById(R.id.txtbattery_text);
        txtbattery_text.setTypeface(tf);

        TextView txtoptimize = (TextView) view.findViewById(R.id.txtoptimize);
        txtoptimize.setTypeface(tf);


        // The size class is also stored in the static ConstantData.devicesize_flag and in the
        // default shared preferences under "devicesize_flag", making it available to code that has
        // no reference to this fragment.
        devicesize_flag = getDeviceSize(activity);
        ConstantData.devicesize_flag = devicesize_flag;
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putInt("devicesize_flag", devicesize_flag).apply();
        // Only the xlarge class (4) passes this check, so only those screens get the extra-large
        // mode text.
        if (ConstantData.devicesize_flag > 3) {
            txtmode.setTextSize(getResources().getDimension(R.dimen.textextralargesize));

        }
        // The options panel must be attached before the lookups further down, because findViewById
        // on view searches all its descendants, including the layout added here.
        ll_optionview = (LinearLayout) view.findViewById(R.id.ll_optionview);
        layout_view_display();
        llfillrect = (FrameLayout) view.findViewById(R.id.llfillrect);
        llbetteryimage = (LinearLayout) view.findViewById(R.id.llbetteryimage);

        // Captured before any battery broadcast can shrink the frame; see paramsWidthValue.
        final ViewGroup.LayoutParams params = llfillrect.getLayoutParams();
        paramsWidthValue = params.width;

        txtoptimize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(activity, OptimizeScreenActivity.class));
            }
        });


        // Opens the system battery usage screen when some activity can handle it; resolveActivity
        // returns null otherwise, and a Toast is shown instead.
        llbetteryimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent powerScreenIntent = new Intent(Intent.ACTION_POWER_USAGE_SUMMARY);
                ResolveInfo resolve = context.getPackageManager().resolveActivity(powerScreenIntent, 0);
                if (resolve != null) {
                    startActivityForResult(powerScreenIntent, ConstantData.ACTION_POWER_USAGE_SUMMARY);
                } else {
                    Toast.makeText(context, "Power Usage is not supported on your phone", Toast.LENGTH_LONG).show();
                }
            }
        });

        //========ImageButton
        ll_optionview = (LinearLayout) view.findViewById(R.id.ll_optionview);
        imgbtnmodeon = (ImageButton) view.findViewById(R.id.imgbtnmodeon);
        // Flips the stored profile service status and swaps the button image to match, so the
        // image always reflects the value just written. onResume sets the same image from the
        // stored value.
        imgbtnmodeon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "Profile Service mode status  " + servicesPreference.getProfileServiceStatus());
                if (servicesPreference.getProfileServiceStatus()) {

                    servicesPreference.setProfileServiceStatus(false);
                    imgbtnmodeon.setImageResource(R.drawable.off_btn);

                } else {

                    servicesPreference.setProfileServiceStatus(true);
                    imgbtnmodeon.setImageResource(R.drawable.on_btn);

                }
            }
        });

        // These label, icon and row views come from the options layout that layout_view_display
        // attached above.
        txtwifi = (TextView) view.findViewById(R.id.txtwifioption);
        txtbluetoothoption = (TextView) view.findViewById(R.id.txtbluetoothoption);
        txtbrightnessoption = (TextView) view.findViewById(R.id.txtbrightnessoption);
        txtgpsoption = (TextView) view.findViewById(R.id.txtgpsoption);
        txtFlightmodeoption = (TextView) view.findViewById(R.id.txtFlightmodeoption);
        txtData = (TextView) view.findViewById(R.id.txtData);
        txtSound = (TextView) view.findViewById(R.id.txtSound);
        txtTimeout = (TextView) view.findViewById(R.id.txtTimeout);

        imgbtnwifi = (ImageView) view.findViewById(R.id.imgbtnwifi);
        imgbtnbluetooth = (ImageView) view.findViewById(R.id.imgbtnbluetooth);
        imgbtngps = (ImageView) view.findViewById(R.id.imgbtngps);
        imgbtnFlightmode = (ImageView) view.findViewById(R.id.imgbtnFlightmode);
        imgbtnbrightness = (ImageView) view.findViewById(R.id.imgbtnbrightness);
        imgbtnData = (ImageView) view.findViewById(R.id.imgbtnData);
        imgbtnSound = (ImageView) view.findViewById(R.id.imgbtnSound);
        imgbtnTimeout = (ImageView) view.findViewById(R.id.imgbtnTimeout);

        llwifi = (LinearLayout) view.findViewById(R.id.llwifi);
        llbluetooth = (LinearLayout) view.findViewById(R.id.llbluetooth);
        llgps = (LinearLayout) view.findViewById(R.id.llgps);
        llFlightmode = (LinearLayout) view.findViewById(R.id.llFlightmode);
        llData = (LinearLayout) view.findViewById(R.id.llData);
        llSound = (LinearLayout) view.findViewById(R.id.llSound);
        llTimeout = (LinearLayout) view.findViewById(R.id.llTimeout);
        llbrightness = (LinearLayout) view.findViewById(R.id.llbrightness);
        return view;

    }


    /**
     * Refreshes all toggle icons, starts battery updates and attaches the setting handlers.
     * Listeners are set again on every resume, each replacing the one set before, so there is only
     * ever one per row.
     */
    @Override
    public void onResume() {
        super.onResume();
        //=============call layoutfunction==========

        layout_for_options();

        /*
        * IntentFilter to fetch battery level
        * */
        try {
            // Registering for the sticky ACTION_BATTERY_CHANGED broadcast delivers the current
            // battery state right away, so the bar is filled without waiting for the next change.
            context.registerReceiver(batteryInfoReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        } catch (Exception ex) {
            Log.d(TAG, "service already registered");
        }



        // The write-permission button is only ever hidden here, once the check passes.
        boolean isAllowed = ManageServices.performWriteSettingsPermissionCheck(getActivity());
        if(isAllowed){
            btnWritePermission.setVisibility(View.GONE);
        }

        final ServicesPreference.Profile profile = servicesPreference.getProfileService();
        // These three checks are independent; a profile other than the three leaves the mode text
        // as the layout defined it.
        if (profile.equals(ServicesPreference.Profile.Saving)) {
            txtmode.setText(R.string.Super_Power_Saving_Mode);
        }
        if (profile.equals(ServicesPreference.Profile.Sleep)) {
            txtmode.setText(R.string.Sleep_Mode);
        }
        if (profile.equals(ServicesPreference.Profile.Customized)) {
            txtmode.setText(R.string.Advanced_Customized_Mode);
        }
        if (servicesPreference.getProfileServiceStatus()) {

            imgbtnmodeon.setImageResource(R.drawable.on_btn);
        } else {

            imgbtnmodeon.setImageResource(R.drawable.off_btn);
        }

        Log.d(TAG, "Profile Service mode status  " + servicesPreference.getProfileServiceStatus());
        // Toggles mobile data through ManageServices and then reads the state back. If the state
        // did not change, it falls back to opening the system data usage screen by its explicit
        // component name, and any failure to start it is swallowed.
        llData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When data is on, this branch calls isMobileDataSettingEnabled and reads the
                // state again, switching the icon to data_off only if the data is now off.
                if (manageServices.isMobileDataEnabled()) {
                    manageServices.isMobileDataSettingEnabled(context);
                    Log.d(TAG, "Mobile Data off");
                    if (!manageServices.isMobileDataEnabled()) {
                        imgbtnData.setImageResource(R.drawable.data_off);
                    } else {
                        try {
                            final Intent data_intent = new Intent();
                            data_intent.setComponent(new ComponentName("com.android.settings",
                                    "com.android.settings.Settings$DataUsageSummaryActivity"));
                            startActivityForResult(data_intent, ConstantData.DataUsageSummaryActivity);
                        } catch (Exception e) {

                        }
                    }
                } else {
                    // When data is off, this branch tries to turn it on and switches the icon to
                    // data_on only if the read-back confirms it.
                    manageServices.turnOnDataConnection(context);
                    Log.d(TAG, "Mobile Data on");
                    if (manageServices.isMobileDataEnabled()) {
                        imgbtnData.setImageResource(R.drawable.data_on);
                    } else {
                        try {
                            final Intent data_intent = new Intent();
                            data_intent.setComponent(new ComponentName("com.android.settings",
                                    "com.android.settings.Settings$DataUsageSummaryActivity"));
                            startActivityForResult(data_intent, ConstantData.DataUsageSummaryActivity);
                        } catch (Exception e) {

                        }
                    }
                }
            }
        });


        //======================Timeout========================
        llTimeout.setOnClickListener(new View.OnClickListener() {
            // Advances the timeout cycle by one and applies the matching duration. For example, a
            // stored value of 1 becomes 2, which selects one minute. A value of 4 becomes 5 (30
            // minutes) and is then reset to -1, so the next click gives 0, which is 15 seconds. A
            // value outside 0 to 5 after the increment matches no case and changes nothing.
            @Override
            public void onClick(View v) {
                timeoutvalue = timeoutvalue + 1;
                Log.e("timeoutvalue", "" + timeoutvalue);
                switch (timeoutvalue) {
                    case 0:
                        imgbtnTimeout.setImageResource(R.drawable.timeout_1_15s);
                        manageServices.reduceTimeout(ManageServices.ScreenTimeoutState.DURATION_15SEC);
                        break;

                    case 1:
                        imgbtnTimeout.setImageResource(R.drawable.timeout_2_30s);
                        manageServices.reduceTimeout(ManageServices.ScreenTimeoutState.DURATION_30SEC);
                        break;

                    case 2:
                        imgbtnTimeout.setImageResource(R.drawable.timeout_3_1m);
                        manageServices.reduceTimeout(ManageServices.ScreenTimeoutState.DURATION_1MIN);
                        break;

                    case 3:
                        imgbtnTimeout.setImageResource(R.drawable.timeout_4_2m);
                        manageServices.reduceTimeout(ManageServices.ScreenTimeoutState.DURATION_2MIN);
                        break;

                    case 4:
                        imgbtnTimeout.setImageResource(R.drawable.timeout_6_10m);
                        manageServices.reduceTimeout(ManageServices.ScreenTimeoutState.DURATION_10MIN);
                        break;

                    case 5:
                        imgbtnTimeout.setImageResource(R.drawable.timeout_7_30m);
                        manageServices.reduceTimeout(ManageServices.ScreenTimeoutState.DURATION_30MIN);
                        break;
                }
                // The reset runs after the switch so that step 5 is still applied before the cycle
                // wraps.
                if (timeoutvalue >= 5) {
                    timeoutvalue = -1;
                }

            }
        });
        //======================Sound========================
        llSound.setOnClickListener(new View.OnClickListener() {
            // Two cycles, chosen by screen size. Size class 3 or 4 steps the music and
            // notification volumes; smaller sizes step the ringer mode. A SecurityException from
            // either path shows a Toast instead, for example when changing the ringer mode is
            // refused.
            @Override
            public void onClick(View v) {
                try {
                    if (devicesize_flag >=3) {
                        sound_mode = audio_mngr.getStreamVolume(AudioManager.STREAM_MUSIC);
                        Log.e("sound_mode", "" + sound_mode);
                        // Media volume cycle: 7 or more goes to 0, 0 goes to 2, 1 or 2 goes to 4,
                        // and 3 to 6 goes to 7. For example, a volume of 3 fails the first three
                        // tests and lands in the last branch, which sets 7. The flag 0 makes each
                        // change without showing the system volume UI.
                        if (sound_mode >= 7) {
                            audio_mngr.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
                            audio_mngr.setStreamVolume(AudioManager.STREAM_NOTIFICATION, 0, 0);
                            imgbtnSound.setImageResource(R.drawable.sound_0_silent);

                        } else if (sound_mode <= 0) {
                            audio_mngr.setStreamVolume(AudioManager.STREAM_MUSIC, 2, 0);
                            audio_mngr.setStreamVolume(AudioManager.STREAM_NOTIFICATION, 2, 0);
                            imgbtnSound.setImageResource(R.drawable.sound_1_33percent);

                        } else if (sound_mode <= 2) {
                            audio_mngr.setStreamVolume(AudioManager.STREAM_MUSIC, 4, 0);
                            audio_mngr.setStreamVolume(AudioManager.STREAM_NOTIFICATION, 4, 0);
                            imgbtnSound.setImageResource(R.drawable.sound_2_66percent);

                        } else if (sound_mode <= 4 || sound_mode < 7) {
                            audio_mngr.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
                            audio_mngr.setStreamVolume(AudioManager.STREAM_NOTIFICATION, 7, 0);
                            imgbtnSound.setImageResource(R.drawable.sound_3_100percent);

                        }
                    } else {
                        //===================ringtone==================
                        sound_mode = audio_mngr.getRingerMode();
                        // Ringer cycle: normal goes to silent, silent goes to vibrate and vibrate
                        // goes to normal. Each new mode is also saved through servicesPreference;
                        // any other mode value is left unchanged.
                        if(sound_mode == AudioManager.RINGER_MODE_NORMAL) {
                            audio_mngr.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                            servicesPreference.setSoundModeSharedPreference(AudioManager.RINGER_MODE_SILENT);
                            imgbtnSound.setImageResource(R.drawable.sound_0_silent);
                        } else  if(sound_mode ==  AudioManager.RINGER_MODE_SILENT) {
                            servicesPreference.setSoundModeSharedPreference(AudioManager.RINGER_MODE_VIBRATE);
                            audio_mngr.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
                            imgbtnSound.setImageResource(R.drawable.vibrate_32);
                        } else if(sound_mode ==  AudioManager.RINGER_MODE_VIBRATE) {
                            servicesPreference.setSoundModeSharedPreference(AudioManager.RINGER_MODE_NORMAL);
                            audio_mngr.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                            imgbtnSound.setImageResource(R.drawable.sound_3_100percent);
                        }
                    }
                }catch (SecurityException ste){
                    Toast.makeText(context, "This feature is not supported on your phone ", Toast.LENGTH_LONG).show();
                }
            }

        });
        //========================wifi===========================
        llwifi.setOnClickListener(new View.OnClickListener() {
            // The icon is chosen from the requested state, not read back after the call, so it
            // shows the intended state even if the switch takes time to complete.
            @Override
            public void onClick(View v) {
                if (manageServices.isWirelessEnabled()) {
                    manageServices.disableWifi();
                    imgbtnwifi.setImageResource(R.drawable.wifi_off);

                } else {
                    manageServices.enableWifi();
                    imgbtnwifi.setImageResource(R.drawable.wifi_on);
                }

            }
        });
        //===================bluetooth===============================
        llbluetooth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon is changed before the Bluetooth call is made, so it reflects the
                // request rather than a confirmed state.
                if (manageServices.isBluetoothEnable()) {
                    imgbtnbluetooth.setImageResource(R.drawable.bluetooth_off);
                    manageServices.deactivateBluetooth();

                } else {
                    imgbtnbluetooth.setImageResource(R.drawable.bluetooth_on);
                    manageServices.activateBluetooth();
                }

            }
        });
        //======================gps================================
        llgps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After asking ManageServices to turn GPS off, the state is checked again, and
                // changeGPSState is called as a second attempt if it is still on. The on branch
                // mirrors this. The GPS icon is not changed here; it is set in layout_for_options
                // on resume and in onActivityResult.
                if (manageServices.isGPSEnabled()) {
                    manageServices.disableGPS();
                    if (manageServices.isGPSEnabled()) {
                        manageServices.changeGPSState();

                    }
                } else {
                    manageServices.enableGPS();
                    if (!manageServices.isGPSEnabled()) {
                        manageServices.changeGPSState();

                    }
                }

            }
        });
        //=====================flighttmode==================================
        llFlightmode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Airplane mode moved from Settings.System to Settings.Global in API 17, so the
                // current state is read from whichever table this API level uses; a missing value
                // counts as off.
                if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    flightmode_enable = Settings.System.getInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) == 1;
                } else {
                    flightmode_enable = Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) == 1;
                }
                if (flightmode_enable) {
                    // Below API 17 the setting is written directly to the inverse of the current
                    // state, and ACTION_AIRPLANE_MODE_CHANGED is broadcast with the new state in
                    // "state". From API 17 on, Settings.Global is not writable by ordinary apps,
                    // so the system airplane-mode screen is opened instead.
                    if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        Settings.System.putInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, flightmode_enable ? 0 : 1);
                        imgbtnFlightmode.setImageResource(R.drawable.flight_off);
                        Log.e(TAG, "true state flightmode_enable " + flightmode_enable);

                        final Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
                        intent.putExtra("state", !flightmode_enable);
                        context.sendBroadcast(intent);
                    } else {
                        final Intent intent = new Intent(android.provider.Settings.ACTION_AIRPLANE_MODE_SETTINGS);
                        // Request code 1 comes back through onActivityResult, which refreshes the
                        // GPS icon; the airplane icon is refreshed by layout_for_options when this
                        // fragment resumes.
                        startActivityForResult(intent, 1);
                    }
                } else {
                    if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        Settings.System.putInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, flightmode_enable ? 0 : 1);
                        imgbtnFlightmode.setImageResource(R.drawable.flight_on);
                        Log.e(TAG, "false state flightmode_enable " + flightmode_enable);

                        final Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
                        intent.putExtra("state", !flightmode_enable);
                        activity.sendBroadcast(intent);
                    } else {
                        // If no activity handles the airplane-mode settings action, this falls
                        // back to the main settings screen, and a second failure is ignored.
                        try {
                            final Intent intent = new Intent(android.provider.Settings.ACTION_AIRPLANE_MODE_SETTINGS);
                            startActivityForResult(intent, 1);
                        } catch (final Exception e) {
                            try {
                                final Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
                                startActivityForResult(intent, 1);
                            } catch (final Exception e2) {

                            }
                        }
                    }
                }

            }
        });
        //======================brightness==================================
        llbrightness.setOnClickListener(new View.OnClickListener() {
            // Advances the brightness cycle, applies the level to this window at once through
            // screenBrightness, and writes the matching 0 to 255 value to the system setting so
            // that it persists beyond this window.
            @Override
            public void onClick(View v) {

                brightnessValue = brightnessValue + 1;
                Log.e("brightnessValue", "" + brightnessValue);

                float brightness = 0;
                final Window window = activity.getWindow();
                final WindowManager.LayoutParams lp = window.getAttributes();
                // After the increment, 0 to 3 pick 10, 25, 50 and 75 percent; any other value
                // picks 100 percent and sets brightnessValue to -1, so the next click gives 0 and
                // 10 percent.
                if (brightnessValue == 0) {
                    imgbtnbrightness.setImageResource(R.drawable.brightness_10);
                    brightness=0.1f;
                    lp.screenBrightness = 0.1f;
                }else if (brightnessValue == 1) {
                    brightness=0.25f;
                    lp.screenBrightness = 0.25f;
                    imgbtnbrightness.setImageResource(R.drawable.brightness_25);

                } else if (brightnessValue == 2) {
                    brightness=0.50f;
                    lp.screenBrightness = 0.50f;
                    imgbtnbrightness.setImageResource(R.drawable.brightness_50);

                } else if (brightnessValue == 3) {
                    brightness=0.75f;
                    lp.screenBrightness = 0.75f;
                    imgbtnbrightness.setImageResource(R.drawable.brightness_75);

                } else{
                    brightnessValue =-1;
                    brightness=1f;
                    lp.screenBrightness = 1f;
                    imgbtnbrightness.setImageResource(R.drawable.brightness_100);

                }
                Log.e(TAG, "brightness " + brightness);
                // Window attributes only take effect once they are set back on the window;
                // changing lp alone does nothing visible.
                window.setAttributes(lp);

                // The cast truncates: 0.1 gives 25, 0.25 gives 63, 0.5 gives 127, 0.75 gives 191
                // and 1.0 gives 255. These are exactly the upper bounds that layout_for_options
                // uses to map the system value back to brightnessValue, so a resume lands on the
                // same step.
                int SysBackLightValue = (int)  (255.0f * brightness);
                Log.e(TAG, "SysBackLightValue" + SysBackLightValue);
                manageServices.writeSettings(activity, Settings.System.SCREEN_BRIGHTNESS, SysBackLightValue);

            }
        });

    }


    /**
     * Called to inflate Optionmenu layout to the content area of the sliding menu
     */

    private void layout_view_display() {
        /** instantiating LayoutInflater for using inflate method**/
        final LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The options layout is inflated without a parent, so it is attached by addView with
        // ll_optionview's default layout params instead of params built from its own root
        // attributes.
        final View v = inflater.inflate(R.layout.ebs_main_services_options, null);
        ll_optionview.addView(v);

    }

    /**
     * @link getDeviceSize is used to get the screen size class of the device
     * @link getDeviceSize is argument of Context class
     * returns 1 for small, 2 for normal, 3 for large and 4 for xlarge screens
     */

    private int getDeviceSize(Context context) {
        // Masks the screen size bits out of the configuration and maps them to 1 for small, 2 for
        // normal, 3 for large and 4 for xlarge. At most one equality can hold, so the order of the
        // ifs does not matter. An undefined size keeps the default of 2.
        Log.e("screenLayout", "" + context.getResources().getConfiguration().screenLayout);
        Log.e("SCREENLAYOUT_SIZE_MASK", "" + (Configuration.SCREENLAYOUT_SIZE_MASK));
        int devicesize = 2;
        boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) ==
                Configuration.SCREENLAYOUT_SIZE_XLARGE);
        Log.e("xlarge", "" + xlarge);
        boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) ==
                Configuration.SCREENLAYOUT_SIZE_LARGE);
        Log.e("large", "" + large);
        boolean nrml = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) ==
                Configuration.SCREENLAYOUT_SIZE_NORMAL);
        Log.e("nrml", "" + nrml);
        boolean small = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) ==
                Configuration.SCREENLAYOUT_SIZE_SMALL);
        Log.e("small", "" + small);

        if (small)
            devicesize = 1;
        if (nrml)
            devicesize = 2;
        if (large)
            devicesize = 3;
        if (xlarge)
            devicesize = 4;

        return devicesize;
    }

    /**
     * Handles results from every screen this fragment starts. finishActivity closes any activity
     * this activity started with the same request code, and the GPS icon is redrawn from
     * gps_enabled, which holds the value read by the last layout_for_options call.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        activity.finishActivity(requestCode);
        Log.e("resultCode", "" + resultCode);
        Log.e("RESULT_OK", "" + Activity.RESULT_OK);
        Log.e("on activity result", "" + gps_enabled);
        if (gps_enabled) {
            imgbtngps.setImageResource(R.drawable.gps_on);
        } else {
            imgbtngps.setImageResource(R.drawable.gps_off);
        }
    }

    /**
     * Brings every toggle icon in line with the current system state and reseeds the cycle
     * positions, timeoutvalue and brightnessValue, so that the next click continues from the real
     * setting. It reads the views found in onCreateView, so it is only valid after that has run.
     */
    private void layout_for_options() {
        txtwifi.setTypeface(tf);
        txtbluetoothoption.setTypeface(tf);
        txtbrightnessoption.setTypeface(tf);
        txtgpsoption.setTypeface(tf);
        txtFlightmodeoption.setTypeface(tf);
        txtData.setTypeface(tf);
        txtSound.setTypeface(tf);
        txtTimeout.setTypeface(tf);

        // As in onCreateView, only the xlarge size class (4) gets the larger option text.
        if (ConstantData.devicesize_flag > 3) {

            txtwifi.setTextSize(getResources().getDimension(R.dimen.textlargesize));
            txtbluetoothoption.setTextSize(getResources().getDimension(R.dimen.textlargesize));
            txtbrightnessoption.setTextSize(getResources().getDimension(R.dimen.textlargesize));
            txtgpsoption.setTextSize(getResources().getDimension(R.dimen.textlargesize));
            txtFlightmodeoption.setTextSize(getResources().getDimension(R.dimen.textlargesize));
            txtData.setTextSize(getResources().getDimension(R.dimen.textlargesize));
            txtSound.setTextSize(getResources().getDimension(R.dimen.textlargesize));
            txtTimeout.setTextSize(getResources().getDimension(R.dimen.textlargesize));

        }
        //=======================timeout=================================
        timeoutvalue = manageServices.getScreenTimeoutTime();
        Log.e(TAG, "Timeout " +timeoutvalue );
        // There is no default case, so a timeout that matches none of the seven durations leaves
        // the icon as it was.
        switch (timeoutvalue) {
            case ManageServices.ScreenTimeoutState.DURATION_15SEC:
                imgbtnTimeout.setImageResource(R.drawable.timeout_1_15s);
                break;

            case ManageServices.ScreenTimeoutState.DURATION_30SEC:
                imgbtnTimeout.setImageResource(R.drawable.timeout_2_30s);
                break;

            case ManageServices.ScreenTimeoutState.DURATION_1MIN:
                imgbtnTimeout.setImageResource(R.drawable.timeout_3_1m);
                break;

            case ManageServices.ScreenTimeoutState.DURATION_2MIN:
                imgbtnTimeout.setImageResource(R.drawable.timeout_4_2m);
                break;

            case ManageServices.ScreenTimeoutState.DURATION_5MIN:
                imgbtnTimeout.setImageResource(R.drawable.timeout_5_5m);
                break;

            case ManageServices.ScreenTimeoutState.DURATION_10MIN:
                imgbtnTimeout.setImageResource(R.drawable.timeout_6_10m);
                break;

            case ManageServices.ScreenTimeoutState.DURATION_30MIN:
                imgbtnTimeout.setImageResource(R.drawable.timeout_7_30m);
                break;
        }
        //==================sound==================================
        sound_mode = audio_mngr.getRingerMode();
        // Silent and vibrate are shown directly. In normal mode, a music volume of 2 or less shows
        // the 33 percent icon, 7 or more shows 100 percent, and 3 to 6 shows 66 percent.
        if (sound_mode == AudioManager.RINGER_MODE_SILENT) {
            imgbtnSound.setImageResource(R.drawable.sound_0_silent);
        } else if (sound_mode == AudioManager.RINGER_MODE_VIBRATE) {
            imgbtnSound.setImageResource(R.drawable.vibrate_32);
        } else if (sound_mode == AudioManager.RINGER_MODE_NORMAL) {
            // in normal ringer mode the icon follows the media volume
            sound_mode = audio_mngr.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (sound_mode <= 2) {
                imgbtnSound.setImageResource(R.drawable.sound_1_33percent);

            } else if (sound_mode > 4 && sound_mode >= 7) {
                imgbtnSound.setImageResource(R.drawable.sound_3_100percent);

            } else
                imgbtnSound.setImageResource(R.drawable.sound_2_66percent);
        }


        //==============brightness==========================

        int curBrightnessValue = 25;
        // If the brightness setting cannot be read, a Toast is shown and the default of 25 is
        // used, which maps to the 10 percent step.
        try {
            curBrightnessValue = android.provider.Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
            Log.e("curBrightnessValue", "" + curBrightnessValue);
        } catch (Settings.SettingNotFoundException e) {
            Log.e("SettingNotFoundExcep", e.getMessage());
            Toast.makeText(activity, getResources().getString(R.string.Setting_Not_Found), Toast.LENGTH_SHORT).show();
        }
        // Maps the 0 to 255 system value to a step using the bounds produced by the click
        // handler's 255 times brightness conversion. For example, 100 falls in the 64 to 127 band,
        // giving step 2 and the 50 percent icon. Values above 255 match no branch and leave both
        // unchanged.
        if (curBrightnessValue == 0) {
            brightnessValue =0;
            imgbtnbrightness.setImageResource(R.drawable.brightness_10);

        } else if (curBrightnessValue <= 25) {
            brightnessValue= 0;
            imgbtnbrightness.setImageResource(R.drawable.brightness_10);

        } else if (curBrightnessValue <= 63) {
            brightnessValue = 1;
            imgbtnbrightness.setImageResource(R.drawable.brightness_25);

        } else if (curBrightnessValue <= 127) {
            brightnessValue = 2;
            imgbtnbrightness.setImageResource(R.drawable.brightness_50);

        } else if (curBrightnessValue <= 191) {
            brightnessValue = 3;
            imgbtnbrightness.setImageResource(R.drawable.brightness_75);

        } else if (curBrightnessValue <=255) {
            // As after the click's 100% step, the next click gives 10%.
            brightnessValue = -1;
            imgbtnbrightness.setImageResource(R.drawable.brightness_100);

        }
        //=========================bluetooth===================================
        if (manageServices.isBluetoothEnable()) {
            imgbtnbluetooth.setImageResource(R.drawable.bluetooth_on);

        } else {
            imgbtnbluetooth.setImageResource(R.drawable.bluetooth_off);
        }
        //====================wifi=======================================

        if (manageServices.isWirelessEnabled()) {
            imgbtnwifi.setImageResource(R.drawable.wifi_on);
        } else {
            imgbtnwifi.setImageResource(R.drawable.wifi_off);
        }
        //==========================================
        gps_enabled = manageServices.isGPSEnabled();
        Log.e("gps_enabled", "" + gps_enabled);
        if (gps_enabled) {

            imgbtngps.setImageResource(R.drawable.gps_on);
        } else {

            imgbtngps.setImageResource(R.drawable.gps_off);
        }
        //======================FlightMode============================
        try {
            // Same System or Global choice as in the airplane-mode click handler; any exception
            // here shows a Toast and leaves the icon unchanged.
            if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                flightmode_enable = Settings.System.getInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) == 1;
            } else {
                flightmode_enable = Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) == 1;
            }
            if (flightmode_enable) {
                imgbtnFlightmode.setImageResource(R.drawable.flight_on);
            } else {
                imgbtnFlightmode.setImageResource(R.drawable.flight_off);
            }
            Log.e("flightmode_enable", "" + flightmode_enable);
        } catch (Exception exc) {
            Toast.makeText(activity, getResources().getString(R.string.Setting_Not_Found), Toast.LENGTH_SHORT).show();
        }
        //======================Mobiledata=========================================
        if (manageServices.isMobileDataEnabled()) {
            imgbtnData.setImageResource(R.drawable.data_on);
        } else {
            imgbtnData.setImageResource(R.drawable.data_off);
        }
    }

    /***
     * battery receiver for global access
     */
    private BatteryStatusReceiver batteryInfoReceiver = new BatteryStatusReceiver() {
        // Runs the base receiver first and only then reads currentStatus. The first block redraws
        // and records the level when it differs from lastChargingValue. The second block redraws
        // on every broadcast whose level and scale are both non-zero, whether or not the level
        // changed.
        @Override
        public void onReceive(Context context, Intent intent) {
            super.onReceive(context, intent);

            batteryStatusBean = currentStatus;

            if (lastChargingValue != currentStatus.level) {
                Log.d(TAG, "Notification is already updated");
                batteryLevelHorizontal(batteryStatusBean.level, batteryStatusBean.scale);
                lastChargingValue = batteryStatusBean.level;

            }
            if (batteryStatusBean.level != 0 && batteryStatusBean.scale != 0) {
                batteryLevelHorizontal(batteryStatusBean.level, batteryStatusBean.scale);
            }
        }
    };

    /**
     * Scales the fill frame to the charge fraction with integer math, then shows the percentage.
     * For example, a saved width of 300 with level 37 and scale 100 gives 300 * 37 / 100 = 111
     * pixels and 37%.
     */
    private void batteryLevelHorizontal(int level, int scale) {
        Log.e("level", "" + level);
        Log.e("scale2", "" + scale);
        final ViewGroup.LayoutParams params = llfillrect.getLayoutParams();

        Log.e("params width", "" + paramsWidthValue);
        // The multiplication is done before the division, so the fraction is not truncated to 0
        // first; dividing level by scale first would yield 0 for any level below scale.
        int batlevel = (paramsWidthValue * level) / scale;
        Log.e("batlevel", "" + batlevel);

        params.width = batlevel;
        Log.e("params width", "" + params.width);
        llfillrect.setLayoutParams(params);

        // The text is only updated when level and scale are both non-zero, so a zero reading keeps
        // the previous percentage on screen.
        if (level != 0 && scale != 0) {
            currentPercent = level * 100 / scale;
            txtbattery_text.setText(currentPercent + "%");
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering a receiver that is not registered throws, so that case is logged and
        // ignored.
        try {
            // Pairs with the registration in onResume, on the same application context.
            context.unregisterReceiver(batteryInfoReceiver);
        } catch (Exception e) {
            Log.d(TAG, "Receiver was already unregistered");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both calls only request a garbage collection from the runtime; neither forces one.
        System.gc();
        java.lang.Runtime.getRuntime().gc();
    }

}
