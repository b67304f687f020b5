/*
 * Holds app-wide static state and integer action codes, plus a helper that formats byte counts as
 * text.
 */
package com.dorronex.supercharger.models;

public class ConstantData {

    private static final String TAG = "ConstantData";
    /**
     * BatteryChargingReceiver sets this to FastChargerFragment just before it starts MainActivity.
     */
    public static Class launchFragment = null;
    public static int devicesize_flag, infocounter =0;
    public static final int ACTION_SEND = 0;
    public static final int ACTION_VIEW = 1;
    public static final int ACTION_POWER_USAGE_SUMMARY = 2;
    public static final int ACTION_USAGE_ACCESS_SETTINGS = 3;
    public static final int ACTION_BATTERY_SAVER_SETTINGS = 4;
    public static final int ACTION_APPLICATION_DETAILS_SETTINGS = 5;
    public static final int DataUsageSummaryActivity = 6;
    public static final int ACTION_MANAGE_WRITE_SETTINGS = 7;
    public static final int ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS = 8;

    /**
     * Picks the largest power of unit not above bytes. With si false, 1536 gives exp 1, prefix
     * "Ki" and "1.50 KiB". Values below unit are returned as plain bytes, for example "512 B".
     */
    public static String humanReadableByteCount(long bytes, boolean si) {
        int unit = si ? 1000 : 1024;
        if (bytes < unit) return bytes + " B";
        int exp = (int) (Math.log(bytes) / Math.log(unit));
        String pre = (si ? "kMGTPE" : "KMGTPE").charAt(exp - 1) + (si ? "" : "i");
        return String.format("%.2f %sB", bytes / Math.pow(unit, exp), pre);
    }

}
