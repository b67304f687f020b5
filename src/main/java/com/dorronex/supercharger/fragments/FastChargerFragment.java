/*
 * Runs a fast-charging screen. Tapping the animated WebView toggles a mode that only switches on
 * while the device reports charging. Turning it on dims the screen, shortens the screen timeout
 * and switches off Bluetooth, GPS, mobile data, Wi-Fi and master sync as the active profile
 * allows. Turning it off, either by another tap or by a battery broadcast reporting discharge,
 * brings back only what was switched off. A battery receiver, registered from onResume to onPause,
 * keeps the status that onTouch reads. Three icons show a short tip popup that a Timer dismisses
 * on the main thread, and the stats area opens StatisticsFragment.
 */
package com.dorronex.supercharger.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.dorronex.supercharger.R;
import com.dorronex.supercharger.models.BatteryStatusBean;
import com.dorronex.supercharger.models.ConstantData;
import com.dorronex.supercharger.receivers.BatteryStatusReceiver;
import com.dorronex.supercharger.services.ManageServices;
import com.dorronex.supercharger.utils.ServicesPreference;
import com.dorronex.supercharger.utils.Util;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as its own listener for two views: onTouch is attached to the WebView and onClick to the
 * stats layout.
 */
public class FastChargerFragment extends Fragment implements View.OnClickListener,View.OnTouchListener {

    private static final String TAG = FastChargerFragment.class.getName();
    /**
     * Holds the application context, which is used to register and unregister the battery receiver
     * and to show toasts that do not depend on the activity.
     */
    private Context context;
    /**
     * These flags are static, so they survive this fragment being recreated. Each was-flag records
     * a service this class switched off, so that activateAllServices switches back on only those
     * and then clears them.
     */
    private static boolean wasFastChargingEnabled = false, wasAutoSyncEnabled = false, wasWirelessEnabled = false, wasGpsEnabled = false, wasMobileDataEnabled = false, wasBluetoothEnabled = false;
    /**
     * Latest status copied from the battery receiver; it stays unset until the first broadcast
     * arrives after onResume.
     */
    private BatteryStatusBean batteryStatusBean;
    private ServicesPreference spref;
    /**
     * Refreshed in each onResume, so changes to service preferences made elsewhere apply to the
     * next activation.
     */
    private ServicesPreference.Profile profile;
    private ManageServices servicesManager;
    /**
     * brightnessValue holds the 0-4 brightness bucket taken before dimming. timeoutvalue holds the
     * screen timeout taken before it was reduced.
     */
    private static int brightnessValue = 0, timeoutvalue = 0;
    private Activity activity;
    private WebView webViewProgressBar;
    private ImageView imgfastcharge, imgfullcharge, imgtricklecharge;
    private Typeface tf;
    /**
     * At most one tip popup exists at a time, because pop_up_view dismisses any earlier one before
     * it builds a new one.
     */
    private PopupWindow popupWindow;
    /**
     * Schedules the popup's automatic dismissal; each new popup cancels and replaces it.
     */
    private Timer timer;
    /**
     * Created in onCreateView on the main thread, so runnables posted from the timer thread run
     * where the popup may be touched.
     */
    private Handler handler;
    /**
     * Read from default shared preferences and 0 when the key is missing; a value of 3 or more
     * selects the wider 55-pixel arrow margin instead of 30.
     */
    private int devicesize_flag;
    TextView tvMessage;
    /**
     * Request codes passed to startActivityForResult when location settings are opened.
     */
    public class ActivityResult {
        public static final int LOCATION_SERVICE_OFF_REQUEST = 1;
        public static final int LOCATION_SERVICE_ON_REQUEST = 2;
    }

    int FLIGHT_MODE_TIME_10MIN = 30000;
    private int brightnessStateValue = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View inflatedView = inflater.inflate(R.layout.fragment_battery_charger_fast, container, false);
        activity = getActivity();
        context = getActivity().getApplicationContext();
        Log.d(TAG, FastChargerFragment.class.getName());
        servicesManager = new ManageServices(activity);
        spref = new ServicesPreference(context);
        // Default preferences are used here, unlike the ServicesPreference store built on the line
        // above.
        devicesize_flag = PreferenceManager.getDefaultSharedPreferences(getActivity()).getInt("devicesize_flag", 0);

        handler = new Handler();
        webViewProgressBar = (WebView) inflatedView.findViewById(R.id.webview_progress_bar);
        // Touches on the animation are routed to this class's onTouch, which acts only on
        // ACTION_UP.
        webViewProgressBar.setOnTouchListener(this);
        //for Full screen
        webViewProgressBar.loadUrl("file:///android_res/drawable/loading_screen.gif");
        // Overview mode together with a wide viewport scales the loaded image to fit the view's
        // width.
        webViewProgressBar.getSettings().setLoadWithOverviewMode(true);
        webViewProgressBar.getSettings().setUseWideViewPort(true);

        imgfastcharge = (ImageView) inflatedView.findViewById(R.id.imgfastcharge);
        imgfullcharge = (ImageView) inflatedView.findViewById(R.id.imgfullcharge);
        imgtricklecharge = (ImageView) inflatedView.findViewById(R.id.imgtricklecharge);
        inflatedView.findViewById(R.id.linearLayoutStats).setOnClickListener(this);

        tf = Util.getApplicationFont(getActivity());
        TextView txtfastcharge_title = (TextView) inflatedView.findViewById(R.id.txtfastcharge_title);
        txtfastcharge_title.setTypeface(tf);
        TextView txtfastcharge = (TextView) inflatedView.findViewById(R.id.txtfastcharge);
        txtfastcharge.setTypeface(tf);
        TextView txtfullcharge_title = (TextView) inflatedView.findViewById(R.id.txtfullcharge_title);
        txtfullcharge_title.setTypeface(tf);
        TextView txtfullcharge = (TextView) inflatedView.findViewById(R.id.txtfullcharge);
        txtfullcharge.setTypeface(tf);
        TextView txttricklecharge_title = (TextView) inflatedView.findViewById(R.id.txttricklecharge_title);
        txttricklecharge_title.setTypeface(tf);
        TextView txttricklecharge = (TextView) inflatedView.findViewById(R.id.txttricklecharge);
        txttricklecharge.setTypeface(tf);
        // Runs on every touch event, so a single tap fires for both down and up; each call
        // replaces the previous popup. Returning false lets the event continue. The offsets come
        // from the drawable's bounds, not from the view's position on screen.
        imgfastcharge.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Rect r = imgfastcharge.getDrawable().getBounds();
                int x = r.left;
                int y = r.top;
                pop_up_view(imgfastcharge, x, y, "fastcharge");
                return false;
            }
        });
        imgfullcharge.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Rect rfullcharge = imgfullcharge.getDrawable().getBounds();
                int x = rfullcharge.left;
                int y = rfullcharge.top;
                pop_up_view(imgfullcharge, x, y, "fullcharge");
                return false;
            }
        });
        imgtricklecharge.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Rect r = imgtricklecharge.getDrawable().getBounds();
                int x = r.left;
                int y = r.top;
                pop_up_view(imgtricklecharge, x, y, "tricklecharge");
                return false;
            }
        });

        return inflatedView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The image is chosen from the static flag, so a recreated fragment shows the state of a
        // mode that is still active.
        if (wasFastChargingEnabled) {
            webViewProgressBar.loadUrl("file:///android_res/drawable/loading_screen.gif");
        } else {
            webViewProgressBar.loadUrl("file:///android_res/drawable/fast_charging_stop_with_text.jpg");
        }
        profile = spref.getProfileService();
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver is called soon after
        // registering and batteryStatusBean gets filled without waiting for a change. A second
        // registration throws, and that is caught here.
        try {
            context.registerReceiver(batteryInfoReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        } catch (Exception e) {
            Log.d(TAG, "service already registered");
        }

    }

    private void deactivateAllServices() {
        // Read the current timeout before reduceTimeout(DURATION_15SEC) overwrites it.
        // activateAllServices restores this saved value, so the two calls must stay in this order.
        timeoutvalue = servicesManager.getScreenTimeoutTime();
        servicesManager.reduceTimeout(ManageServices.ScreenTimeoutState.DURATION_15SEC);
        // A service is turned off only when the profile allows it and it is currently on, so each
        // was-flag marks exactly one service to restore later.
        if (spref.getServicePreference(profile, ServicesPreference.Services.Bluetooth) && servicesManager.isBluetoothEnable()) {
            wasBluetoothEnabled = true;
            servicesManager.deactivateBluetooth();
        }
        if (spref.getServicePreference(profile, ServicesPreference.Services.GPS) && servicesManager.isGPSEnabled()) {
            // GPS and mobile data are checked again after a 750 ms wait. If the service is still
            // on, a dialog is shown and the was-flag stays false, so activateAllServices will not
            // turn it back on.
            servicesManager.disableGPS();
            SystemClock.sleep(750);
            if (servicesManager.isGPSEnabled()) {
                final SweetAlertDialog alertDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.CHECKBOX_TYPE);
                alertDialog.setTitleText("Do you want to stop GPS service?");
                alertDialog.setFirstButtonText("Yes");
                alertDialog.setSecondButtonText("No");
                // The dialog is shown only while the activity is not finishing; click listeners
                // set after show still apply when a button is pressed.
                if (!activity.isFinishing())
                    alertDialog.show();
                alertDialog.setFirstButtonClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        // Yes sends the user to the system location settings to switch GPS off by
                        // hand.
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivityForResult(intent, ActivityResult.LOCATION_SERVICE_OFF_REQUEST);
                        sweetAlertDialog.cancel();
                    }
                });
                alertDialog.setSecondButtonClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        // No with the checkbox ticked stores false in the location preference;
                        // without the tick, only the dialog closes.
                        if (sweetAlertDialog.getCheckboxState()) {
                            Log.d(TAG, "Location GPS preference is set to false");
                            spref.setLocationSharedPreference(false);
                        }
                        sweetAlertDialog.cancel();
                    }
                });
            } else {
                wasGpsEnabled = true;
            }
        }
        if (spref.getServicePreference(profile, ServicesPreference.Services.DataNetwork) && servicesManager.isMobileDataEnabled()) {
            servicesManager.disableMobileData();
            SystemClock.sleep(750);
            if (servicesManager.isMobileDataEnabled()) {
                final SweetAlertDialog alertDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.CHECKBOX_TYPE);
                alertDialog.setTitleText("Do you want to stop Mobile Data services");
                alertDialog.setFirstButtonText("Yes");
                alertDialog.setSecondButtonText("No");
                if (!activity.isFinishing())
                    alertDialog.show();


                alertDialog.setFirstButtonClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        // Opens the system data usage screen
                        try {
                            Intent intent = new Intent();
                            // Targets the settings app's data usage screen by explicit component;
                            // any failure to start it is swallowed and the dialog still closes.
                            intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.Settings$DataUsageSummaryActivity"));
                            startActivityForResult(intent, ConstantData.DataUsageSummaryActivity);
                        } catch (Exception e) {
                        }
                        sweetAlertDialog.cancel();
                    }
                });
                alertDialog.setSecondButtonClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        if (sweetAlertDialog.getCheckboxState()) {
                            // Same rule as for GPS: No with the checkbox ticked stores false in
                            // the mobile data preference.
                            spref.setMobileDataSharedPreference(false);
                        }
                        sweetAlertDialog.cancel();
                    }
                });
            } else {
                wasMobileDataEnabled = true;
            }

        }

        // Maps system brightness 0-255 into five buckets. For example, 100 falls in 64-127 and
        // gives bucket 2. 0-25 give bucket 0. A missing setting is treated as 25, so it also gives
        // bucket 0. A value above 255 leaves the earlier bucket unchanged.
        int curBrightnessValue = 0;
        try {
            curBrightnessValue = Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
            Log.e("curBrightnessValue", curBrightnessValue + "");
        } catch (Settings.SettingNotFoundException e) {
            Log.e("SettingNotFoundExcep", e.getMessage());
            curBrightnessValue = 25;
            Toast.makeText(activity, getResources().getString(R.string.Setting_Not_Found), Toast.LENGTH_SHORT).show();
        }
        if (curBrightnessValue == 0) {
            brightnessValue = 0;
        } else if (curBrightnessValue <= 25) {
            brightnessValue = 0;
        } else if (curBrightnessValue <= 63) {
            brightnessValue = 1;
        }
        else if (curBrightnessValue <= 127) {
            brightnessValue = 2;
        }
        else if (curBrightnessValue <= 191) {
            brightnessValue = 3;
        } else if (curBrightnessValue <= 255) {
            brightnessValue = 4;
        }

        Window window = activity.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The window attribute dims this activity at once, and the system setting is written as
        // (int)(0.1 * 255) = 25 so the dimming also holds outside the app.
        lp.screenBrightness = 0.1f;
        window.setAttributes(lp);
        float brightness = 0.1f;
        int SysBackLightValue = (int) (brightness * 255);
        Log.e(TAG, "SysBackLightValue" + SysBackLightValue);
        servicesManager.writeSettings(activity, Settings.System.SCREEN_BRIGHTNESS, SysBackLightValue);
        // Wi-Fi and sync are marked as soon as they are asked to turn off, with no check that they
        // did.
        if (spref.getServicePreference(profile, ServicesPreference.Services.WIFI) && servicesManager.isWirelessEnabled()) {
            wasWirelessEnabled = true;
            servicesManager.disableWifi();

        }
        if (spref.getServicePreference(profile, ServicesPreference.Services.MasterSync) && servicesManager.isMasterSyncEnabled()) {
            wasAutoSyncEnabled = true;
            servicesManager.enableMasterSyncFalse();
        }

    }

    /**
     * Undoes deactivateAllServices. It restores the saved timeout, turns back on each flagged
     * service, clears the flags and maps the brightness bucket back to a fraction: 0→0.1, 1→0.25,
     * 2→0.5, 3→0.75, anything else→1.0. For example, bucket 3 writes (int)(0.75 * 255) = 191 to
     * the system setting.
     */
    private void activateAllServices() {

        // Passing the saved value back through reduceTimeout restores the timeout that was in
        // effect before dimming.
        servicesManager.reduceTimeout(timeoutvalue);
        Log.d(TAG, "Activating services again");
        if (wasBluetoothEnabled) {
            servicesManager.activateBluetooth();
        }
        if (wasGpsEnabled) {
            servicesManager.enableGPS();
        }
        if (wasMobileDataEnabled) {
            servicesManager.enableMobileData();
        }
        if (wasWirelessEnabled) {
            servicesManager.enableWifi();
        }
        if (wasAutoSyncEnabled) {
            servicesManager.enableMasterSyncTrue();
        }
        // Clearing the flags means a later call turns nothing on unless a new deactivation sets
        // them again.
        wasBluetoothEnabled = wasGpsEnabled = wasMobileDataEnabled = wasWirelessEnabled = wasAutoSyncEnabled = false;
        Log.e("brightnessValue", brightnessValue + "");
        Window window = activity.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        float brightness = 0;
        if (brightnessValue == 0) {
            lp.screenBrightness = 0.1f;
            brightness = 0.1f;
        } else if (brightnessValue == 1) {
            lp.screenBrightness = 0.25f;
            brightness = 0.25f;
        }

        else if (brightnessValue == 2) {
            lp.screenBrightness = 0.5f;
            brightness = 0.5f;
        }
        else if (brightnessValue == 3) {
            lp.screenBrightness = 0.75f;
            brightness = 0.75f;
        } else {
            lp.screenBrightness = 1.0f;
            brightness = 1.0f;

        }
        Log.e(TAG, "brightness " + brightness);
        window.setAttributes(lp);
        int SysBackLightValue = (int) (brightness * 255);
        Log.e(TAG, "SysBackLightValue" + SysBackLightValue);
        servicesManager.writeSettings(activity, Settings.System.SCREEN_BRIGHTNESS, SysBackLightValue);
    }


    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        try {
            if (MotionEvent.ACTION_UP == motionEvent.getAction()) {
                if (wasFastChargingEnabled) {
                    wasFastChargingEnabled = false;
                    webViewProgressBar.loadUrl("file:///android_res/drawable/fast_charging_stop_with_text.jpg");
                    activateAllServices();
                } else {
                    final SweetAlertDialog alertDialog;
                    switch (batteryStatusBean.status) {
                        case BatteryManager.BATTERY_STATUS_CHARGING:
                            alertDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE);
                            alertDialog.setTitleText("Fast Charger");
                            alertDialog.setContentText("Fast Charging is enabled");
                            alertDialog.setFirstButtonText("Okay");
                            if (!activity.isFinishing())
                                alertDialog.show();
                            Log.d(TAG, "Fast Charging is enabled");
                            // The flag is set before services are turned off, so a discharge
                            // broadcast that arrives afterwards can undo them.
                            wasFastChargingEnabled = true;
                            webViewProgressBar.loadUrl("file:///android_res/drawable/loading_screen.gif");
                            deactivateAllServices();
                            break;
                        case BatteryManager.BATTERY_STATUS_DISCHARGING:
                            alertDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE);
                            alertDialog.setTitleText("Please Plug-in Charger");
                            alertDialog.setFirstButtonText("Okay");
                            if (!activity.isFinishing())
                                alertDialog.show();
                            Toast.makeText(context, "Please plug in charger", Toast.LENGTH_LONG).show();
                            break;
                        case BatteryManager.BATTERY_STATUS_FULL:
                            // A full battery gets only a toast and no dialog.
                            Toast.makeText(context, "Battery is already Full", Toast.LENGTH_LONG).show();
                            break;
                        case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                            alertDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE);
                            alertDialog.setTitleText("Please Plug-in Charger");
                            alertDialog.setFirstButtonText("Okay");
                            if (!activity.isFinishing())
                                alertDialog.show();
                            break;
                        default:
                            alertDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE);
                            alertDialog.setTitleText("Please Plug-in Charger");
                            alertDialog.setFirstButtonText("Okay");
                            alertDialog.show();
                            Toast.makeText(context, "Please plug in charger", Toast.LENGTH_LONG).show();
                    }

                }
            }
        } catch (Exception e) {
        }
        // Returning false leaves the event unconsumed, so the WebView still handles it.
        return false;
    }


    @Override
    public void onClick(View v) {


        try {
            switch (v.getId()) {
                case R.id.linearLayoutStats: {
                    StatisticsFragment nextFrag = new StatisticsFragment();
                    // The fragment is added to the back stack, so Back returns to this screen; any
                    // exception is logged instead of crashing.
                    getFragmentManager().beginTransaction()
                            .replace(R.id.fragment_container, nextFrag)
                            .addToBackStack(null)
                            .commit();

                    break;
                }


            }

        } catch (Exception e) {
            Log.e(TAG, "Exception on click " + e.getMessage());
        }

    }


    /**
     * Plays the raw resource completetask through an android.resource URI. Any exception,
     * including a ringtone that cannot be created, is printed and ignored.
     */
    private void playNotificationSound() {
        try {
            Uri alarmSound = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE
                    + "://" + context.getPackageName() + "/raw/completetask");
            Ringtone r = RingtoneManager.getRingtone(context, alarmSound);
            r.play();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * super.onReceive fills currentStatus from the intent, and that value is copied into the
     * fragment's field before the checks below.
     */
    private BatteryStatusReceiver batteryInfoReceiver = new BatteryStatusReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            super.onReceive(context, intent);
            batteryStatusBean = currentStatus;
            int lastChargingValue = 0;
            if (lastChargingValue != batteryStatusBean.level) {
                Log.d(TAG, "Notification is already updated");
            }
            // A broadcast reporting discharge while fast charging is on ends it and restores
            // services, so unplugging undoes the dimming and switch-offs. This happens only while
            // the receiver is registered, from onResume to onPause.
            if (wasFastChargingEnabled && batteryStatusBean.status == BatteryManager.BATTERY_STATUS_DISCHARGING) {
                wasFastChargingEnabled = false;
                webViewProgressBar.loadUrl("file:///android_res/drawable/fast_charging_stop_with_text.jpg");
                activateAllServices();
            }
            // Plays on every broadcast that reports full while the alarm preference is set, so the
            // sound can repeat as broadcasts arrive.
            if (batteryStatusBean.status == BatteryManager.BATTERY_STATUS_FULL && spref.getBatteryFullAlarmSharedPreference()) {
                playNotificationSound();
            }
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Unregistering a receiver that is not registered throws, which is caught so onPause
            // always finishes.
            context.unregisterReceiver(batteryInfoReceiver);

        } catch (Exception e) {
            Log.d(TAG, "Receiver was already unregistered");
        }
    }

    @SuppressLint("NewApi")
    private void pop_up_view(View view, int x_value, int y_value, String toast_message) {


        LayoutInflater layoutInflater
                = (LayoutInflater) getActivity().getBaseContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A null root is used because the PopupWindow, not a view parent, hosts this view.
        View popupView = layoutInflater.inflate(R.layout.pop_up_text, null);
        LinearLayout layout = (LinearLayout) popupView.findViewById(R.id.custom_toast_main_layout);
        TextView custom_toast_message = (TextView) popupView.findViewById(R.id.custom_toast_message);
        custom_toast_message.setTypeface(tf);
        ImageView imageView_up_arrow = (ImageView) popupView.findViewById(R.id.imageView_up_arrow);
        LinearLayout.LayoutParams layoutParams_imageview = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        if (toast_message.equalsIgnoreCase("fastcharge")) {
            custom_toast_message.setText(getString(R.string.Use_Constant));
            layoutParams_imageview.gravity = Gravity.LEFT;
            if (devicesize_flag >= 3) {
                layoutParams_imageview.setMargins(55, 0, 0, 0);
            } else {
                layoutParams_imageview.setMargins(30, 0, 0, 0);
            }

        } else if (toast_message.equalsIgnoreCase("fullcharge")) {
            custom_toast_message.setText(getString(R.string.Reduce_charge));
            layoutParams_imageview.gravity = Gravity.CENTER;
        } else if (toast_message.equalsIgnoreCase("tricklecharge")) {
            custom_toast_message.setText(getString(R.string.Use_Trickle));
            layoutParams_imageview.gravity = Gravity.RIGHT;
            if (devicesize_flag >= 3) {
                layoutParams_imageview.setMargins(0, 0, 55, 0);
            } else {
                layoutParams_imageview.setMargins(0, 0, 30, 0);
            }
        }
        imageView_up_arrow.setLayoutParams(layoutParams_imageview);

        // Dismissing the previous popup first keeps the rule that only one popup is shown.
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        popupWindow = new PopupWindow(
                popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);


        if (popupWindow != null) {
            popupWindow.showAsDropDown(view, x_value, y_value);

            // Dismiss the popup automatically after two seconds
            if (timer != null)
                timer.cancel();
            TimerTask timerTask = new TimerTask() {

                @Override
                public void run() {
                    if (timer != null)
                        timer.cancel();
                    handler.post(new Runnable() {
                        public void run() {
                            if (popupWindow != null) {
                                if (popupWindow.isShowing()) {
                                    try {
                                        popupWindow.dismiss();
                                    } catch (Exception e) {
                                    }
                                }
                                // Clearing the field lets the next pop_up_view skip the dismiss
                                // step.
                                popupWindow = null;

                            }
                        }
                    });
                }
            };
            timer = new Timer();
            // First run after 2000 ms; the 100 ms period never fires again because the task
            // cancels the timer.
            timer.schedule(timerTask, 2000, 100);
        }

    }
}
