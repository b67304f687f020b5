/*
 * Shows the three power modes as rows with switches and stores the chosen mode through
 * ServicesPreference. onCreateView wires every row and switch to the one onClick and checks the
 * switch of the stored profile. The sleep and saving rows open a ModeDialog whose first button
 * turns that mode on, and the customized row opens the customize preference screen. Tapping a
 * switch applies its mode at once, and turning a switch off falls back to the customized mode, so
 * after each switch tap or dialog confirmation exactly one switch is on.
 */
package com.dorronex.supercharger.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;

import cn.pedant.SweetAlert.ModeDialog;

import com.dorronex.supercharger.R;
import com.dorronex.supercharger.utils.ServicesPreference;

public class ModeFragment extends Fragment implements View.OnClickListener, View.OnTouchListener {

    /**
     * Reads and writes the stored profile; it is created in onCreateView from the hosting
     * activity, so onClick can run only after that.
     */
    private ServicesPreference servicesPreference;
    private final String TAG = "ModeFragment";
    /**
     * One switch per mode; onClick and the dialog listeners turn the other two off whenever one is
     * turned on.
     */
    private Switch switchModeSleep, switchModeSaving, switchCustomized;

    public ModeFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ebs_activity_mode_list, container, false);
        servicesPreference = new ServicesPreference(getActivity());
        LinearLayout llSuper_Power_Saving_Mode = (LinearLayout) view.findViewById(R.id.llSuper_Power_Saving_Mode);
        llSuper_Power_Saving_Mode.setOnClickListener(this);

        LinearLayout llSleep_Mode = (LinearLayout) view.findViewById(R.id.llSleep_Mode);
        llSleep_Mode.setOnClickListener(this);


        LinearLayout llAdvanced_Customized_Mode = (LinearLayout) view.findViewById(R.id.llAdvanced_Customized_Mode);
        llAdvanced_Customized_Mode.setOnClickListener(this);

        switchModeSleep = (Switch) view.findViewById(R.id.switchSleepMode);
        switchModeSaving = (Switch) view.findViewById(R.id.switchSavingMode);
        switchCustomized = (Switch) view.findViewById(R.id.switchCustomizedMode);

        switchModeSleep.setOnClickListener(this);
        switchModeSaving.setOnClickListener(this);
        switchCustomized.setOnClickListener(this);

        ServicesPreference.Profile profile = servicesPreference.getProfileService();

        // Only the stored profile's switch is checked here; the other two are left as inflated,
        // and a profile matching none of these cases checks none.
        switch (profile) {
            case Saving:
                switchModeSaving.setChecked(true);
                break;
            case Sleep:
                switchModeSleep.setChecked(true);
                break;
            case Customized:
                switchCustomized.setChecked(true);
                break;
        }
        return view;
    }

    @Override
    public void onClick(View view) {
        // A Switch has already flipped its checked state when its click listener runs, so the
        // isChecked calls below read the new state, not the old one.
        switch (view.getId()) {
            case R.id.llAdvanced_Customized_Mode:
                // Replaces whatever fills fragment_container with the customize preference screen;
                // addToBackStack lets Back return to this list.
                SettingsCustomizeModeFragment nextFrag = new SettingsCustomizeModeFragment();
                getFragmentManager().beginTransaction()
                        .replace(R.id.fragment_container, nextFrag)
                        .addToBackStack(null)
                        .commit();
                break;

            case R.id.llSleep_Mode:
                ModeDialog sleepModeDialog = new ModeDialog(getActivity(), 0);
                // Only the first button gets a listener, so only it changes the mode: it turns
                // sleep on, the other two off, and stores Sleep.
                sleepModeDialog.setFirstButtonClickListener(new ModeDialog.ModeClickListener() {
                    @Override
                    public void onClick(ModeDialog sweetAlertDialog) {
                        Log.d(TAG, "First button click");
                        switchModeSleep.setChecked(true);
                        switchModeSaving.setChecked(false);
                        switchCustomized.setChecked(false);
                        sweetAlertDialog.dismissWithAnimation();
                        servicesPreference.setProfileService(ServicesPreference.Profile.Sleep);
                    }
                });
                // Showing a dialog for an activity that is finishing would fail on its window, so
                // the dialog is skipped in that case.
                if (!getActivity().isFinishing()) {
                    sleepModeDialog.show();
                }
                break;

            case R.id.switchCustomizedMode:
                // Customized cannot be switched off directly: unchecking it checks it again and
                // Customized is stored again.
                if (switchCustomized.isChecked()) {
                    switchModeSleep.setChecked(false);
                    switchModeSaving.setChecked(false);
                    servicesPreference.setProfileService(ServicesPreference.Profile.Customized);
                } else {
                    switchCustomized.setChecked(true);
                    servicesPreference.setProfileService(ServicesPreference.Profile.Customized);
                }
                break;

            case R.id.switchSavingMode:
                // Turning saving on turns the other two off; turning it off would leave all three
                // off, so customized is checked as the fallback and stored.
                if (switchModeSaving.isChecked()) {
                    switchModeSleep.setChecked(false);
                    switchCustomized.setChecked(false);
                    servicesPreference.setProfileService(ServicesPreference.Profile.Saving);
                } else {
                    switchCustomized.setChecked(true);
                    servicesPreference.setProfileService(ServicesPreference.Profile.Customized);
                }
                break;
            case R.id.switchSleepMode:
                // Same rule as saving: on turns the others off, off falls back to customized.
                if (switchModeSleep.isChecked()) {
                    switchModeSaving.setChecked(false);
                    switchCustomized.setChecked(false);
                    servicesPreference.setProfileService(ServicesPreference.Profile.Sleep);
                } else {
                    switchCustomized.setChecked(true);
                    servicesPreference.setProfileService(ServicesPreference.Profile.Customized);
                }

                break;
            case R.id.llSuper_Power_Saving_Mode:
                ModeDialog savingModeDialog = new ModeDialog(getActivity(), 1);
                savingModeDialog.setFirstButtonClickListener(new ModeDialog.ModeClickListener() {
                    @Override
                    public void onClick(ModeDialog sweetAlertDialog) {
                        Log.d(TAG, "Second button click");
                        switchModeSaving.setChecked(true);
                        switchModeSleep.setChecked(false);
                        switchCustomized.setChecked(false);
                        sweetAlertDialog.dismissWithAnimation();
                        servicesPreference.setProfileService(ServicesPreference.Profile.Saving);
                    }
                });
                if (!getActivity().isFinishing()) {
                    savingModeDialog.show();
                }
                break;
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_UP:
        }
        return false;
    }
}
