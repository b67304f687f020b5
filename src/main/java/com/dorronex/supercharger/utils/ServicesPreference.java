/*
 * Wraps two SharedPreferences stores. A private store named after the package holds the mode flag,
 * the install and trial dates, the feedback score, the ad flag and the ad counter. The default
 * store holds the active profile name and the per-service user settings. Dates are stored as
 * yyyy-MM-dd strings: checkNewInstallation seeds them on first run, and extendRatingDateDuration
 * and setShowAd move them later. getServicePreference turns a profile and a service into a
 * boolean, reading user settings only for the Customized profile. Every write uses apply(), so
 * in-memory values change at once and disk writes happen asynchronously.
 */
package com.dorronex.supercharger.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Stores all screen service states and preferences.
 */
public class ServicesPreference {
    private static final String TAG = "ServicesPreference";
    /**
     * Private store keyed by package name, used for the mode flag, dates, feedback, showAd and the
     * ad counter.
     */
    private SharedPreferences customPreferenceSettings;
    /**
     * Default preference store, used for the profile name and the turn_off_*, brightness, sound
     * and notification settings.
     */
    private SharedPreferences default_shared_preferences;
    private final String showAd = "showAd";
    /**
     * Keys under which setDate stores day strings in customPreferenceSettings.
     */
    private final String installDate = "installDate";
    private final String ratingDate = "ratingDate";
    private final String freeTrialExpiryDate = "freeTrialExpiryDate";
    /**
     * Key for the feedback score; the read default of 0 means no score has been stored.
     */
    private final String helpfulness = "helpfulness";

    public enum Services {
        WIFI,
        DataNetwork,
        Brightness,
        ScreenTimeout,
        GPS,
        MasterSync,
        Bluetooth,
        Audio
    }

    /**
     * Stored by name() under "profile". A stored name that matches no constant is rewritten to
     * Customized by getProfileService.
     */
    public enum Profile {
        Sleep,
        Customized,
        Saving
    }

    public ServicesPreference(Context context) {
        // Mode 0 is Context.MODE_PRIVATE.
        this.customPreferenceSettings = context.getSharedPreferences(context
                .getPackageName(), 0);
        this.default_shared_preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public boolean getProfileServiceStatus() {
        // Reads true until a value has been written.
        return this.customPreferenceSettings.getBoolean("modeflag", true);
    }

    public void setProfileServiceStatus(boolean flag) {
        this.customPreferenceSettings.edit().putBoolean("modeflag", flag).apply();
    }

    /**
     * Any profile other than Saving or Sleep, including null, is stored as Customized.
     */
    public void setProfileService(Profile profile) {
        if (profile == Profile.Saving) {
            this.default_shared_preferences.edit().putString("profile", Profile.Saving
                    .name()).apply();
        } else if (profile == Profile.Sleep) {
            this.default_shared_preferences.edit().putString("profile", Profile.Sleep
                    .name()).apply();
        } else {
            this.default_shared_preferences.edit().putString("profile", Profile.Customized
                    .name()).apply();
        }
    }

    public Profile getProfileService() {
        // A missing key reads as Customized without writing anything. Only a present but
        // unrecognised name triggers the reset below.
        String profileName = this.default_shared_preferences.getString("profile", Profile
                .Customized.name());
        if (profileName.equals(Profile.Saving.name())) {
            return Profile.Saving;
        }

        if (profileName.equals(Profile.Sleep.name())) {
            return Profile.Sleep;
        }

        if (profileName.equals(Profile.Customized.name())) {
            return Profile.Customized;
        }

        // Unknown stored value: reset to the default profile
        this.setProfileService(Profile.Customized);
        return Profile.Customized;
    }

    /**
     * Only Customized reads user settings. Sleep and Saving have empty switches, so they return
     * false for every service, and so do Brightness, ScreenTimeout and Audio under Customized. A
     * null profile also returns false, while a null service under Customized throws
     * NullPointerException at the switch.
     */
    public boolean getServicePreference(Profile profile, Services service) {
        boolean flag = false;
        if (profile == Profile.Customized) {
            switch (service) {
                case Bluetooth:
                    flag = getBluetoothSharedPreference();
                    break;
                case WIFI:
                    flag = getWifiSharedPreference();
                    break;
                case DataNetwork:
                    flag = getDataSharedPreference();
                    break;
                case GPS:
                    flag = getLocationSharedPreference();
                    break;
                case MasterSync:
                    flag = getAutoSyncSharedPreference();
                    break;
                default:
                    break;
            }
        } else if (profile == Profile.Sleep) {
            switch (service) {
                default:
                    break;
            }
        } else if (profile == Profile.Saving) {
            switch (service) {
                default:
                    break;
            }
        }
        return flag;
    }

    /**
     * Only the calendar day, in the default time zone, is kept. A time such as 18:40 is dropped,
     * so getDate later returns midnight of that day.
     */
    private void setDate(String daterType, Date date) {
        SharedPreferences.Editor editor = customPreferenceSettings.edit();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String datestr = sdf.format(date);
        editor.putString(daterType, datestr);
        editor.apply();
        Log.d(TAG, daterType + " " + date);
    }

    /**
     * Returns null when the key is absent. If the stored text cannot be parsed, the current time
     * is returned and today's date is written over the bad value.
     */
    private Date getDate(String dateType) {
        String strdate = customPreferenceSettings.getString(dateType, null);
        Date expiryDate = null;
        if (strdate != null) {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            expiryDate = new Date();
            try {
                expiryDate = formatter.parse(strdate);
                Log.d(TAG, dateType + " " + expiryDate);
            } catch (ParseException e) {
                Log.d(TAG, dateType + " is not parseable reseting it");
                setDate(dateType, expiryDate);
            }
        } else {
            Log.d(TAG, dateType + " is not found; new installation");
        }
        return expiryDate;
    }

    /**
     * Treats a missing installDate as the first run, seeds three dates and returns true. Every
     * later call only logs and returns false. Example: a first run on day D stores install D,
     * rating D+3 and trial expiry D+15. An unparseable installDate is reset to today by getDate
     * and counts as an existing install.
     */
    public boolean checkNewInstallation() {
        Date installDate = getDate(this.installDate);
        if (installDate == null) {
            Date date = new Date();
            // Installing app for the first time since the standard installDate is not set
            setDate(this.installDate, date);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date());
            calendar.add(Calendar.DATE, 3);
            // Rating date is 3 days after install
            Date ratingDate = calendar.getTime();
            setDate(this.ratingDate, ratingDate);
            // The calendar is reset to now before adding 15, so expiry is 15 days after install
            // rather than 18.
            calendar.setTime(new Date());
            calendar.add(Calendar.DATE, 15);
            // Free trial ends 15 days after install
            Date dateExpiry = calendar.getTime();
            setDate(this.freeTrialExpiryDate, dateExpiry);
            Log.d(TAG, "install date " + this.getInstallDate());
            Log.d(TAG, "rating date " + this.getRatingDate());
            Log.d(TAG, "freeTrailExpiry date" + this.getFreeTrailExpiryDate());
            return true;
        }
        Log.d(TAG, "install date " + this.getInstallDate());
        Log.d(TAG, "rating date " + this.getRatingDate());
        Log.d(TAG, "freeTrailExpiry date" + this.getFreeTrailExpiryDate());
        return false;
    }

    public void setUserFeedback(int helpfulnessInt) {
        // Values outside 1 to 5 are ignored without error, which keeps 0 meaning that no feedback
        // was given.
        if (helpfulnessInt >= 1 && helpfulnessInt <= 5) {
            SharedPreferences.Editor editor = customPreferenceSettings.edit();
            editor.putInt(this.helpfulness, helpfulnessInt);
            editor.apply();
        }
    }

    public int getUserFeedback() {
        return customPreferenceSettings.getInt(this.helpfulness, 0);
    }

    public boolean isUserFeedbackSet() {
        // True once any score has been stored, since only 1 to 5 can be written.
        return customPreferenceSettings.getInt(this.helpfulness, 0) != 0;
    }

    public boolean allowedToShowAds() {
        // Reads the same "showAd" key as getShowAd but defaults to true. The two differ until
        // setShowAd has stored a value.
        return this.customPreferenceSettings.getBoolean("showAd", true);
    }

    /**
     * Every call, whether ads is true or false, also overwrites the trial expiry date with today.
     */
    public void setShowAd(boolean ads) {
        // The free trial ends today
        setDate(this.freeTrialExpiryDate, new Date());
        this.customPreferenceSettings.edit().putBoolean("showAd", ads).apply();
    }

    public boolean getShowAd() {
        // Defaults to false when the key has never been written.
        return this.customPreferenceSettings.getBoolean("showAd", false);
    }

    public Date getInstallDate() {
        return getDate(this.installDate);
    }

    public Date getRatingDate() {
        return getDate(this.ratingDate);
    }

    public Date getFreeTrailExpiryDate() {
        return getDate(this.freeTrialExpiryDate);
    }

    /**
     * Moves the rating date 3 days later each call and turns ads on once it passes the trial
     * expiry. Example: install D gives rating D+3 and expiry D+15. The fourth call makes rating
     * D+15, which is equal and not after. The fifth makes D+18, so setShowAd(true) runs and expiry
     * becomes today. The expiry date must already be stored, because a null from
     * getFreeTrailExpiryDate makes after() throw NullPointerException.
     */
    public void extendRatingDateDuration() {
        extendDateDuration(this.ratingDate, 3);
        if (getRatingDate().after(getFreeTrailExpiryDate())) {
            setShowAd(true);
        }
    }

    /**
     * Adds noOfDays to the stored date and saves the result. If the date is missing or
     * unparseable, counting starts from now. The returned value is the date before the days were
     * added.
     */
    private Date extendDateDuration(String dateType, int noOfDays) {
        String strdate = customPreferenceSettings.getString(dateType, null);
        Date expiryDate = new Date();
        if (strdate != null) {
            SimpleDateFormat formatter;
            formatter = new SimpleDateFormat("yyyy-MM-dd");
            try {
                expiryDate = formatter.parse(strdate);
            } catch (ParseException e) {
                Log.d(TAG, dateType + " is not parseable reseting it");
                setDate(dateType, expiryDate);
            }
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(expiryDate);
        calendar.add(Calendar.DATE, noOfDays);
        // Holds the stored date plus noOfDays, for example 3 days later when called from
        // extendRatingDateDuration.
        Date dateAfterAMonth = calendar.getTime();
        setDate(dateType, dateAfterAMonth);
        return expiryDate;
    }

    /**
     * Like the other turn_off_* getters, it defaults to true, so getServicePreference returns true
     * for this service under Customized until a value is stored.
     */
    private boolean getWifiSharedPreference() {
        boolean wifiSetting = default_shared_preferences.getBoolean("turn_off_wifi", true);
        Log.d(TAG, "Wifi Setting " + wifiSetting);
        return wifiSetting;
    }

    private boolean getDataSharedPreference() {
        boolean dataSetting = default_shared_preferences.getBoolean("turn_off_data", true);
        Log.d(TAG, "Data Setting " + dataSetting);
        return dataSetting;
    }

    /**
     * Customized reads the user value, which defaults to 25. Sleep yields 0, Saving yields 1, and
     * a null profile falls through to 0.
     */
    public int getBrightnessSharedPreference(Profile profile) {
        int brightnessSetting = 0;
        if (profile == Profile.Customized) {
            brightnessSetting = default_shared_preferences.getInt("adjust_brightness_setting",
                    25);
            Log.d(TAG, "Brightness setting preference" +
                    brightnessSetting);
        } else if (profile == Profile.Sleep) {
            // Sleep profile leaves brightness at 0
        } else if (profile == Profile.Saving) {
            brightnessSetting = 1;
        }
        return brightnessSetting;
    }

    private boolean getBluetoothSharedPreference() {
        boolean bluetoothSetting = default_shared_preferences.getBoolean("turn_off_bluetooth",
                true);
        Log.d(TAG, "Bluetooth Setting " + bluetoothSetting);
        return bluetoothSetting;
    }

    private boolean getLocationSharedPreference() {
        boolean locationSetting = default_shared_preferences.getBoolean("turn_off_location",
                true);
        Log.d(TAG, "Location Setting " + locationSetting);
        return locationSetting;
    }

    public void setLocationSharedPreference(boolean isEnabled) {
        // Writes the key that getLocationSharedPreference reads, so it changes the GPS result of
        // getServicePreference under Customized.
        default_shared_preferences.edit().putBoolean("turn_off_location", isEnabled).apply();
    }

    public void setSoundModeSharedPreference(int soundMode) {
        // Stored as given, with no range check.
        default_shared_preferences.edit().putInt("sound_mode", soundMode).apply();
    }

    public void setMobileDataSharedPreference(boolean isEnabled) {
        // Writes the key that getDataSharedPreference reads, so it changes the DataNetwork result
        // under Customized.
        default_shared_preferences.edit().putBoolean("turn_off_data", isEnabled).apply();
    }

    private boolean getAutoSyncSharedPreference() {
        boolean autoSyncSetting = default_shared_preferences.getBoolean("turn_off_autosync",
                true);
        Log.d(TAG, "Auto sync Setting " + autoSyncSetting);
        return autoSyncSetting;
    }

    public boolean getBatteryFullAlarmSharedPreference() {
        // Defaults to true when the key has never been written.
        return default_shared_preferences.getBoolean("sound", true);
    }

    public boolean getApplicationStartSharedPreference() {
        boolean Setting = default_shared_preferences.getBoolean("Start_App_on_Charging", true);
        Log.d(TAG, "Application is started " + Setting);
        return Setting;
    }

    public boolean getNotificationServiceSharedPreference() {
        // Unlike the other boolean getters, this one defaults to false.
        boolean notification = default_shared_preferences.getBoolean("Battery_Status_Notification",
                false);
        Log.d(TAG, "Application is started " + notification);
        return notification;
    }

    public void adCounter() {
        int ad_counter = customPreferenceSettings.getInt("ad_counter", 0);
        SharedPreferences.Editor editor = customPreferenceSettings.edit();
        // Pre-increment stores the new count, so the first call writes 1.
        editor.putInt("ad_counter", ++ad_counter).apply();
    }
}
