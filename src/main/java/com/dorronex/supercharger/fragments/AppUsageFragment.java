/*
 * Shows a list of app usage. Each time the fragment resumes it queries the last day's usage, and
 * it fills the adapter built in onCreateView with the result. If the result is empty and access
 * has not yet been requested during this fragment's life, it opens the system usage-access
 * settings instead. Coming back from those settings resumes the fragment again, so a grant made
 * there is shown without extra code.
 */
package com.dorronex.supercharger.fragments;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.dorronex.supercharger.R;
import com.dorronex.supercharger.adapters.UsageListAdapter;
import com.dorronex.supercharger.models.CombinedUsageStats;
import com.dorronex.supercharger.models.ConstantData;
import com.dorronex.supercharger.utils.Util;

import java.util.TreeSet;

/**
 * Apps of the last day by their share of foreground time. Without usage access it asks for it.
 */
public class AppUsageFragment extends Fragment {

    private UsageListAdapter usageListAdapter;
    // Usage access is asked for once each time the screen is opened, not again on every resume.
    private boolean askedForUsageAccess;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The adapter is created here, before the first onResume, which relies on usageListAdapter
        // being non-null.
        View view = inflater.inflate(R.layout.fragment_app_usage, container, false);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview_app_usage);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        usageListAdapter = new UsageListAdapter(getActivity());
        recyclerView.setAdapter(usageListAdapter);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        TreeSet<CombinedUsageStats> usageStats = Util.getCombinedUsageStats(getActivity());
        // An empty set is taken to mean that access is missing; it is also empty when no app had
        // foreground time in the last day. After the first request, an empty set simply shows an
        // empty list.
        if (usageStats.isEmpty() && !askedForUsageAccess) {
            askedForUsageAccess = true;
            Toast.makeText(getActivity(), R.string.usage_access_needed, Toast.LENGTH_LONG).show();
            // Whatever the settings screen returns, the next onResume queries usage again and
            // picks up any change.
            startActivityForResult(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS),
                    ConstantData.ACTION_USAGE_ACCESS_SETTINGS);
        } else {
            // Replaces the whole list and redraws every row.
            usageListAdapter.setCustomUsageStatsList(usageStats);
            usageListAdapter.notifyDataSetChanged();
        }
    }
}
