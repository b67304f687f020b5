/*
 * Lists per-app usage entries in a RecyclerView, one row per CombinedUsageStats showing title,
 * percentage and icon. setCustomUsageStatsList turns the sorted set into the array that the count
 * and the binding read by position. Each row's holder keeps the bound package name, and tapping
 * the row's RippleView opens the system app-details screen for that package through the given
 * activity, with a request code so the activity can receive the result.
 */
package com.dorronex.supercharger.adapters;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorronex.supercharger.R;
import com.dorronex.supercharger.models.CombinedUsageStats;
import com.dorronex.supercharger.models.ConstantData;
import com.dorronex.supercharger.view.RippleView;

import java.util.TreeSet;

public class UsageListAdapter extends RecyclerView.Adapter<UsageListAdapter.ViewHolder> {

    /**
     * Starts empty, so the list shows no rows until a set is supplied.
     */
    private CombinedUsageStats[] mCustomUsageStatsList = {};

    private Activity activity;
    public UsageListAdapter(Activity c)
    {
        activity = c;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        // init the item view (box)
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.listview_app_usage, viewGroup, false);

        // return the view
        return new ViewHolder(v);

    }


    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {

        viewHolder.getAppTitle().setText(mCustomUsageStatsList[position].title);
        // Kept on the holder because onClick needs the package of whichever item the row currently
        // shows, and rows are rebound as they scroll.
        viewHolder.sAppPackage = mCustomUsageStatsList[position].packageName;
        viewHolder.getLastTimeUsed().setText(mCustomUsageStatsList[position].percentageUsage + " %");
        viewHolder.getAppIcon().setImageDrawable(mCustomUsageStatsList[position].appIcon);
        // Packages whose names contain these prefixes are only logged; the row is still bound and
        // shown like any other.
        if (mCustomUsageStatsList[position].packageName.contains("com.google.android") ||
            mCustomUsageStatsList[position].packageName.contains("com.android")) {
            String TAG = "UsageListAdapter";
            Log.d(TAG, "package " + mCustomUsageStatsList[position].packageName+" is invisible");
        }
    }


    @Override
    public int getItemCount() {
        return mCustomUsageStatsList.length;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
         private String sAppPackage;
        final String TAG = "ViewHolder";
        private final TextView mLastTimeUsed;
        private final TextView mAppTitle;
        private final ImageView mAppIcon;
        private final RippleView mKillApplication;

        /**
         * Looks up the views of one list item.
         *
         * @param v View of the box
         */
        public ViewHolder(View v) {
            super(v);
            // init the box view elements
            mAppIcon = (ImageView) v.findViewById(R.id.app_icon);
            mAppTitle = (TextView) v.findViewById(R.id.app_name);
            mLastTimeUsed = (TextView) v.findViewById(R.id.app_size);
            mKillApplication = (RippleView) v.findViewById(R.id.riple_uninstall);
            mKillApplication.setOnClickListener(this);
        }


        public TextView getLastTimeUsed() {
            return mLastTimeUsed;
        }


        public TextView getAppTitle() {
            return mAppTitle;
        }


        public ImageView getAppIcon() {
            return mAppIcon;
        }

        @Override
        public void onClick(View view) {

            Log.d(TAG, "clicked " + mAppTitle.getText());
            Log.d(TAG, "position " + view.getId());
            // Titles containing "unknown" open nothing; any other row launches the settings screen
            // for the package stored in its last bind.
            if (!mAppTitle.getText().toString().contains("unknown")) {
                Intent myIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                myIntent.setData(Uri.parse("package:" + sAppPackage));
                activity.startActivityForResult(myIntent, ConstantData.ACTION_APPLICATION_DETAILS_SETTINGS);

            }
        }

    }

    /**
     * Copies the set in its iteration order, which for a TreeSet is its sorted order, so row 0 is
     * the set's first element. No notify call is made here, so the caller has to notify the
     * adapter for the rows to refresh.
     */
    public void setCustomUsageStatsList(TreeSet<CombinedUsageStats> customUsageStats) {
        this.mCustomUsageStatsList = customUsageStats.toArray(new CombinedUsageStats[customUsageStats.size()]);
    }
}
