/*
 * Lists running processes that belong to launchable, user-installed apps by scanning /proc. Each
 * numeric directory name is taken as a PID and handed to AndroidAppProcess, and the process is
 * kept only if its package passes the checks below. A failure on one entry is logged or ignored,
 * and the scan moves on to the next entry.
 */
package com.dorronex.supercharger.models.process;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.jaredrummler.android.processes.models.AndroidAppProcess;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AndroidProcesses {
    private static final String TAG = "AndroidProcesses";

    public static List<AndroidAppProcess> getInstalledAppsProcesses(Context mContext) {
        List<AndroidAppProcess> processes = new ArrayList<>();

        File[] files = (new File("/proc")).listFiles();

        PackageManager packageManager = mContext.getPackageManager();

        for (File file : files) {
            if (file.isDirectory()) {
                int pid;

                try {
                    // Non-numeric entries such as /proc/self are not processes and are skipped.
                    pid = Integer.parseInt(file.getName());
                } catch (NumberFormatException e) {
                    continue;
                }

                try {
                    AndroidAppProcess process = new AndroidAppProcess(pid);
                    // The app's own process is always left out of the list.
                    if (process.getPackageName().equals(mContext.getPackageName())) {
                        Log.d(TAG, "Package name of current app" + process.getPackageName() + " it is removed");
                    } else if (!process.name.contains(":")
                            && packageManager.getLaunchIntentForPackage(process.getPackageName()) != null) {
                        // Reached only for a main process whose name has no colon (so not
                        // "pkg:remote") and whose package has a launch intent; the FLAG_SYSTEM
                        // test then drops system apps.
                        ApplicationInfo appInfo = mContext.getPackageManager().getApplicationInfo(process.getPackageName(), 0);
                        boolean isSystemApp = ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0);
                        if (!isSystemApp) {
                            processes.add(process);
                        }
                    }
                } catch (AndroidAppProcess.NotAndroidAppProcessException err1) {
                } catch (IOException err2) {
                    // Unreadable entries are logged, while non-app processes and packages that
                    // PackageManager cannot find are dropped without a log.
                    Log.e(TAG, "Error reading from /proc/" + pid);
                } catch (PackageManager.NameNotFoundException err3) {
                }
            }
        }

        return processes;
    }
}
