package com.dorronex.supercharger.models;

import android.graphics.drawable.Drawable;

public class CombinedUsageStats implements Comparable<CombinedUsageStats> {

    String TAG = "CombinedUsageStats";

    public String title;
    public String packageName;
    public Drawable appIcon;

    public long totalTimeInForeground;

    public long lastTimeUsed;
    public long firstTimeStamp;
    public long lastTimeStamp;
    public double percentageUsage;

    /**
     * Equal package names compare as 0; otherwise the larger foreground time sorts first, and
     * equal times with different packages sort by package name.
     */
    @Override
    public int compareTo(CombinedUsageStats another) {
        if (packageName.equals(another.packageName)) {
            return 0;
        } else if (totalTimeInForeground < another.totalTimeInForeground) {
            return 1;
        } else if (totalTimeInForeground > another.totalTimeInForeground) {
            return -1;
        }
        return packageName.compareTo(another.packageName);
    }

    /**
     * Only foreground time is summed; every other field keeps this instance's value.
     */
    public void addValue(CombinedUsageStats another) {
        this.totalTimeInForeground += another.totalTimeInForeground;
    }

}
