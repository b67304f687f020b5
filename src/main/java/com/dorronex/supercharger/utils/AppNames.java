/*
 * Caches application labels by package name, so repeat lookups return the stored string instead of
 * loading the label through the package manager again.
 */
package com.dorronex.supercharger.utils;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.Hashtable;

class AppNames {

    /**
     * Static, so the cache is shared by every caller for the life of the process, and entries are
     * never removed.
     */
    private static final Hashtable<String, String> APP_NAME_CACHE = new Hashtable<>();

    public static String getLabel(PackageManager pm, PackageInfo packageInfo) {
        String label;
        if(AppNames.APP_NAME_CACHE.containsKey(packageInfo.packageName)) {
            label = AppNames.APP_NAME_CACHE.get(packageInfo.packageName);
        } else {
            // On a miss the label is loaded and stored, so later calls for the same package return
            // this first value.
            label = packageInfo.applicationInfo.loadLabel(pm).toString();
            AppNames.APP_NAME_CACHE.put(packageInfo.packageName, label);
        }

        return label;
    }
}
