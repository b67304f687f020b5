/*
 * Keeps a spinner of categories in step with the fragment shown in fragment_container. Spinner
 * position i maps to SCREENS entry i. onCreate starts the battery monitor service if its static
 * flag is false, fills the spinner and selects the start screen. It shows that screen only on a
 * fresh start, because after a recreation the FragmentManager restores the fragment itself. Later
 * selections replace the fragment through reflection.
 */
package com.dorronex.supercharger.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.dorronex.supercharger.R;
import com.dorronex.supercharger.adapters.CategoryAdapter;
import com.dorronex.supercharger.models.Category;
import com.dorronex.supercharger.models.ConstantData;
import com.dorronex.supercharger.services.MonitorBatteryStateService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The app's start: a category list over the screen that fills fragment_container. It opens on
 * Home, or on ConstantData.launchFragment when a receiver set one.
 */
public class MainActivity extends Activity implements AdapterView.OnItemSelectedListener {

    private static final int MENU_SETTINGS = 1;
    /**
     * Order and length must match R.array.categories, because a spinner position is used directly
     * as an index here.
     */
    private static final List<Class> SCREENS = Arrays.<Class>asList(HomeFragment.class,
            FastChargerFragment.class, MPChargingGraphFragment.class, StatisticsFragment.class,
            AppUsageFragment.class, UnifiedPreferenceFragment.class);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // isRunning is set by the service in onCreate and cleared in onDestroy, so a service that
        // is already alive is not started again.
        if (!MonitorBatteryStateService.isRunning) {
            startService(new Intent(this, MonitorBatteryStateService.class));
        }

        String[] titles = getResources().getStringArray(R.array.categories);
        List<Category> categories = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            // Category ids are the array indices, 0 to titles.length - 1.
            categories.add(new Category(i, titles[i]));
        }
        Spinner spinner = (Spinner) findViewById(R.id.spinner_categories);
        spinner.setAdapter(new CategoryAdapter(this, categories));

        Class start = HomeFragment.class;
        if (ConstantData.launchFragment != null) {
            start = ConstantData.launchFragment;
            // The launch target is used once and reset, so a later fresh start opens Home again.
            ConstantData.launchFragment = null;
        }
        // The selection is set before the listener is attached below, so this initial choice does
        // not by itself trigger showScreen.
        spinner.setSelection(SCREENS.indexOf(start));
        // A restored fragment is already in place after recreation; replacing it here would build
        // a second instance.
        if (savedInstanceState == null) {
            showScreen(start);
        }
        spinner.setOnItemSelectedListener(this);
    }

    /**
     * Every class in SCREENS needs a public no-argument constructor. Reflection failures are
     * rethrown unchecked, so an unusable entry crashes at selection time.
     */
    private void showScreen(Class screen) {
        try {
            getFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, (Fragment) screen.newInstance())
                    .commit();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The spinner also reports its first selection, which is the screen already shown.
        Fragment shown = getFragmentManager().findFragmentById(R.id.fragment_container);
        // Compares exact classes, so picking the screen already shown keeps its fragment and
        // state.
        if (shown == null || shown.getClass() != SCREENS.get(position)) {
            showScreen(SCREENS.get(position));
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu item is added in code; MENU_SETTINGS is the id onOptionsItemSelected matches.
        menu.add(Menu.NONE, MENU_SETTINGS, Menu.NONE, R.string.menu_settings);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_SETTINGS) {
            startActivity(new Intent(this, SettingActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
