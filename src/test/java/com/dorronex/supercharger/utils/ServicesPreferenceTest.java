/*
 * Robolectric tests of the settings stored by ServicesPreference: per-profile service switches and
 * brightness, and the fallback for an unknown profile. They also cover first-install rating and
 * trial dates, feedback and ad flags, the ad counter, and ConstantData's byte formatter. day()
 * turns a date into yyyy-MM-dd text so dates are compared by calendar day, not by time of day.
 */
package com.dorronex.supercharger.utils;

import android.preference.PreferenceManager;

import com.dorronex.supercharger.Device;
import com.dorronex.supercharger.models.ConstantData;
import com.dorronex.supercharger.utils.ServicesPreference.Profile;
import com.dorronex.supercharger.utils.ServicesPreference.Services;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ServicesPreferenceTest {

    private final ServicesPreference preference = new ServicesPreference(Device.app());

    private static String day(int daysFromToday) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, daysFromToday);
        return new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
    }

    private static String day(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    @Test
    public void profilesAndTheServicesOnlyCustomizedSwitchesOff() {
        assertEquals(Profile.Customized, preference.getProfileService());
        assertTrue(preference.getServicePreference(Profile.Customized, Services.WIFI));
        preference.setMobileDataSharedPreference(false);
        assertFalse(preference.getServicePreference(Profile.Customized, Services.DataNetwork));
        assertFalse(preference.getServicePreference(Profile.Customized, Services.Brightness));
        assertFalse(preference.getServicePreference(Profile.Sleep, Services.WIFI));
        assertEquals(25, preference.getBrightnessSharedPreference(Profile.Customized));
        assertEquals(1, preference.getBrightnessSharedPreference(Profile.Saving));

        preference.setProfileService(Profile.Saving);
        assertEquals(Profile.Saving, preference.getProfileService());
        // A profile name that matches no Profile value is read back as Customized, and Customized
        // is written back to the 'profile' key.
        PreferenceManager.getDefaultSharedPreferences(Device.app()).edit().putString("profile", "Turbo").commit();
        assertEquals(Profile.Customized, preference.getProfileService());
        assertEquals("Customized", PreferenceManager.getDefaultSharedPreferences(Device.app()).getString("profile", null));
    }

    @Test
    public void firstInstallationSetsRatingAndTrialDatesAndRatingCanBePutOff() {
        assertNull(preference.getInstallDate());
        // Only the first call reports a new installation. It stores today's install date, a rating
        // date three days on and a trial that ends in 15 days.
        assertTrue(preference.checkNewInstallation());
        assertFalse(preference.checkNewInstallation());
        assertEquals(day(0), day(preference.getInstallDate()));
        assertEquals(day(3), day(preference.getRatingDate()));
        assertEquals(day(15), day(preference.getFreeTrailExpiryDate()));
        assertFalse(preference.getShowAd());

        // Each extension moves the rating date three days further: 3 + 4 × 3 = 15, and ads stay
        // off.
        for (int i = 0; i < 4; i++) {
            preference.extendRatingDateDuration();
        }
        assertEquals(day(15), day(preference.getRatingDate()));
        assertFalse(preference.getShowAd());
        // The fifth extension still adds three days, to 18, but it also turns ads on and ends the
        // trial today.
        preference.extendRatingDateDuration();
        assertEquals(day(18), day(preference.getRatingDate()));
        assertTrue(preference.getShowAd());
        assertEquals(day(0), day(preference.getFreeTrailExpiryDate()));
    }

    @Test
    public void feedbackAdsAndTheAdCounter() {
        assertFalse(preference.isUserFeedbackSet());
        // 6 is out of range and leaves the stored value at 0, while 4 is kept.
        preference.setUserFeedback(6);
        assertEquals(0, preference.getUserFeedback());
        preference.setUserFeedback(4);
        assertEquals(4, preference.getUserFeedback());
        assertTrue(preference.isUserFeedbackSet());

        assertTrue(preference.allowedToShowAds());
        preference.setShowAd(false);
        assertFalse(preference.allowedToShowAds());
        // After these calls the trial expiry date is today.
        assertEquals(day(0), day(preference.getFreeTrailExpiryDate()));

        preference.adCounter();
        preference.adCounter();
        // The counter is kept in the preference file named after the package, not in the default
        // preferences.
        assertEquals(2, Device.app().getSharedPreferences(Device.app().getPackageName(), 0).getInt("ad_counter", 0));
    }

    @Test
    public void byteCountsInBinaryAndDecimalUnits() {
        assertEquals("999 B", ConstantData.humanReadableByteCount(999, true));
        // true selects powers of 1000 and false powers of 1024. So 1536 / 1024 = 1.50 KiB, and
        // 1536 / 1000 = 1.536, which rounds to 1.54 kB. 999 stays below the first step and prints
        // as bytes.
        assertEquals("1.50 KiB", ConstantData.humanReadableByteCount(1536, false));
        assertEquals("1.54 kB", ConstantData.humanReadableByteCount(1536, true));
        assertEquals("3.00 MiB", ConstantData.humanReadableByteCount(3 * 1024 * 1024, false));
    }
}
