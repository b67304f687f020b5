/*
 * Robolectric tests for the mode screen, which is reached from home by clicking the txtmode label
 * after the activity starts. Each test changes modes through a row's dialog, a switch or the
 * customize row. It reads the result both from the Switch views and from the Profile stored by
 * ServicesPreference, so the screen and the stored state must agree. The default profile is
 * Customized, with its switch on.
 */
package com.dorronex.supercharger.fragments;

import android.app.Dialog;
import android.os.BatteryManager;
import android.preference.PreferenceFragment;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.dorronex.supercharger.Device;
import com.dorronex.supercharger.R;
import com.dorronex.supercharger.utils.ServicesPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ModeFragmentTest {

    private MainActivity activity;

    @Before
    public void openModes() {
        Device.battery(45, BatteryManager.BATTERY_STATUS_DISCHARGING);
        activity = Robolectric.setupActivity(MainActivity.class);
        click(R.id.txtmode);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        Device.idle();
    }

    private boolean checked(int id) {
        return ((Switch) activity.findViewById(id)).isChecked();
    }

    /**
     * Builds a new ServicesPreference for each read.
     */
    private ServicesPreference.Profile profile() {
        return new ServicesPreference(activity).getProfileService();
    }

    @Test
    public void sleepRowAsksAndItsFirstButtonActivatesSleepMode() {
        assertTrue(checked(R.id.switchCustomizedMode));
        // The sleep row asks before acting: its dialog has the Sleep_Mode title and hides the
        // don't-ask checkbox. The dialog's first button closes it and makes Sleep the only mode
        // that is on.
        click(R.id.llSleep_Mode);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.Sleep_Mode),
                ((TextView) dialog.findViewById(R.id.title_text)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.dont_ask_checkbox).getVisibility());
        dialog.findViewById(R.id.first_button).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(checked(R.id.switchSleepMode));
        assertFalse(checked(R.id.switchCustomizedMode));
        assertEquals(ServicesPreference.Profile.Sleep, profile());
    }

    @Test
    public void savingDialogsSecondButtonLeavesTheModeAlone() {
        // The saving row's dialog closes on its second button without switching saving on, so the
        // profile stays Customized.
        click(R.id.llSuper_Power_Saving_Mode);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.Super_Power_Saving_Mode),
                ((TextView) dialog.findViewById(R.id.title_text)).getText().toString());
        dialog.findViewById(R.id.second_button).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(checked(R.id.switchSavingMode));
        assertEquals(ServicesPreference.Profile.Customized, profile());
    }

    @Test
    public void switchesKeepOneModeOn() {
        // Switching saving on makes it the profile and turns customized off, and switching it off
        // falls back to Customized. Clicking customized while it is the only mode on leaves it
        // checked, so one mode is always on.
        click(R.id.switchSavingMode);
        assertEquals(ServicesPreference.Profile.Saving, profile());
        assertFalse(checked(R.id.switchCustomizedMode));
        click(R.id.switchSavingMode);
        assertEquals(ServicesPreference.Profile.Customized, profile());
        assertTrue(checked(R.id.switchCustomizedMode));
        click(R.id.switchCustomizedMode);
        assertTrue(checked(R.id.switchCustomizedMode));
    }

    @Test
    public void customizedRowOpensTheCustomizeSettings() {
        // The customize row replaces the container with a preference fragment that must hold all
        // five turn_off keys. It was added to the back stack, so popping it returns to
        // ModeFragment.
        click(R.id.llAdvanced_Customized_Mode);
        PreferenceFragment settings = (PreferenceFragment) activity.getFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(settings instanceof SettingsCustomizeModeFragment);
        for (String key : new String[]{"turn_off_wifi", "turn_off_data", "turn_off_bluetooth", "turn_off_location", "turn_off_autosync"}) {
            assertNotNull(key, settings.findPreference(key));
        }
        assertTrue(activity.getFragmentManager().popBackStackImmediate());
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.fragment_container) instanceof ModeFragment);
    }
}
