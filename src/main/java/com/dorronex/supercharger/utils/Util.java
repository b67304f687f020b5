/*
 * Provides static helpers with no shared state. getCombinedUsageStats queries the usage buckets of
 * the last 24 hours and merges them per package, looking up the label and icon once for each
 * package. It then converts each package's foreground time into its share of the total and
 * collects the results into a sorted set.
 */
package com.dorronex.supercharger.utils;

import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;

import com.dorronex.supercharger.models.CombinedUsageStats;

import java.util.HashMap;
import java.util.List;
import java.util.TreeSet;

public class Util {

    /**
     * The typeface every screen sets on its texts: a platform family, as the app ships no font.
     */
    public static Typeface getApplicationFont(Context context) {
        return Typeface.create("sans-serif-light", Typeface.NORMAL);
    }

    /**
     * Foreground use of the last day, one entry per package, largest first. Each entry's
     * percentageUsage is its share of all foreground time. The set is empty when usage access is
     * not granted.
     */
    public static TreeSet<CombinedUsageStats> getCombinedUsageStats(Context context) {
        UsageStatsManager usageStatsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        long now = System.currentTimeMillis();
        // The window ends now and starts 24 hours earlier. Daily buckets can overlap it, so one
        // package may come back in several buckets, which byPackage merges. Without usage access
        // the system returns an empty list, so the result is an empty set.
        List<UsageStats> usageStatsList = usageStatsManager.queryUsageStats(
                UsageStatsManager.INTERVAL_DAILY, now - 24 * 60 * 60 * 1000, now);

        PackageManager pm = context.getPackageManager();
        HashMap<String, CombinedUsageStats> byPackage = new HashMap<>();
        long totalTime = 0;
        for (UsageStats usageStats : usageStatsList) {
            // Entries with no foreground time are dropped, so totalTime is positive whenever any
            // entry reaches the percentage step.
            if (usageStats.getTotalTimeInForeground() <= 0) {
                continue;
            }
            CombinedUsageStats stats = new CombinedUsageStats();
            stats.packageName = usageStats.getPackageName();
            stats.totalTimeInForeground = usageStats.getTotalTimeInForeground();
            stats.lastTimeUsed = usageStats.getLastTimeUsed();
            stats.firstTimeStamp = usageStats.getFirstTimeStamp();
            stats.lastTimeStamp = usageStats.getLastTimeStamp();
            // Every kept bucket adds to totalTime, merged or not, so the shares are taken over the
            // sum of all buckets.
            totalTime += stats.totalTimeInForeground;
            CombinedUsageStats known = byPackage.get(stats.packageName);
            if (known != null) {
                // Later buckets of a package go to known.addValue, so the PackageManager lookup
                // runs only for a package's first bucket.
                known.addValue(stats);
                continue;
            }
            try {
                PackageInfo packageInfo = pm.getPackageInfo(stats.packageName, 0);
                stats.title = AppNames.getLabel(pm, packageInfo);
                stats.appIcon = packageInfo.applicationInfo.loadIcon(pm);
            } catch (PackageManager.NameNotFoundException e) {
                // A package that cannot be found keeps the title "unknown", and its appIcon is not
                // set.
                stats.title = "unknown";
            }
            byPackage.put(stats.packageName, stats);
        }

        // Order comes from CombinedUsageStats' own compareTo; a TreeSet keeps only one of any
        // entries that compare as equal.
        TreeSet<CombinedUsageStats> result = new TreeSet<>();
        for (CombinedUsageStats stats : byPackage.values()) {
            // The share is in percent, rounded to two decimals. For example, 5400000 ms of
            // 21600000 ms gives round(2500.0) / 100 = 25.0, and 1 of 3 gives round(3333.33) / 100
            // = 33.33.
            stats.percentageUsage = Math.round(10000.0 * stats.totalTimeInForeground / totalTime) / 100.0;
            result.add(stats);
        }
        return result;
    }
}
