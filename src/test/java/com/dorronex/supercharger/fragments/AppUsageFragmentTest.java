/*
 * Robolectric tests for the app-usage screen, which is reached by picking entry 4 of
 * MainActivity's category spinner. Before the activity is built, the helpers seed daily usage
 * records in the shadow UsageStatsManager and register packages in the shadow PackageManager, so
 * the fragment reads them when it loads. The tests then check the row order, names and percentage
 * text in the RecyclerView, and the intents a row starts. They also cover the usage-access request
 * made when no records exist, and the ordering of CombinedUsageStats.
 */
package com.dorronex.supercharger.fragments;

import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dorronex.supercharger.Device;
import com.dorronex.supercharger.R;
import com.dorronex.supercharger.models.CombinedUsageStats;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowUsageStatsManager.UsageStatsBuilder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppUsageFragmentTest {

    /**
     * One minute in milliseconds, the unit of the usage-stats timestamps and foreground times.
     */
    private static final long MINUTE = 60 * 1000;

    /**
     * Adds one INTERVAL_DAILY record that spans from two hours ago to one minute ago. Calling it
     * twice for the same package adds two records, and the screen is expected to sum their
     * foreground times.
     */
    private static void use(String packageName, long minutes) {
        long now = System.currentTimeMillis();
        UsageStatsManager usm = (UsageStatsManager) Device.app().getSystemService(Context.USAGE_STATS_SERVICE);
        shadowOf(usm).addUsageStats(UsageStatsManager.INTERVAL_DAILY, UsageStatsBuilder.newBuilder()
                .setPackageName(packageName).setFirstTimeStamp(now - 120 * MINUTE).setLastTimeStamp(now - MINUTE)
                .setLastTimeUsed(now - MINUTE).setTotalTimeInForeground(minutes * MINUTE).build());
    }

    /**
     * Registers a package whose label comes from nonLocalizedLabel, so its row can show a name. A
     * package that has usage but was never installed has no label at all.
     */
    private static void install(String packageName, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(Device.app().getPackageManager()).installPackage(info);
    }

    /**
     * Runs MainActivity through its full setup lifecycle, then selects spinner index 4, which
     * MainActivityTest maps to AppUsageFragment. The controller is returned so a test can drive
     * later lifecycle steps.
     */
    private static ActivityController<MainActivity> openUsage() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        select(controller.get(), 4);
        return controller;
    }

    private static void select(MainActivity activity, int category) {
        ((Spinner) activity.findViewById(R.id.spinner_categories)).setSelection(category);
        Device.idle();
    }

    /**
     * Reads a row's text through the view holder at that adapter position. RecyclerView returns
     * null there for rows that are not laid out, which is not the case for the three short rows
     * used here.
     */
    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void listsAppsByShareOfForegroundTimeAndOpensTheirDetails() {
        install("com.example.maps", "Maps");
        install("com.example.mail", "Mail");
        use("com.example.mail", 10);
        use("com.example.maps", 20);
        use("com.example.maps", 10);
        use("com.example.removed", 20);
        // Totals: maps has 20 + 10 = 30 minutes, removed 20 and mail 10, so 60 in all. The shares
        // are 30/60 = 50.0 %, 20/60 = 33.33 % and 10/60 = 16.67 %, listed from largest to
        // smallest.
        MainActivity activity = openUsage().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerview_app_usage);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Maps", text(list, 0, R.id.app_name));
        assertEquals("50.0 %", text(list, 0, R.id.app_size));
        // com.example.removed has usage but no installed package, so its row falls back to the
        // name unknown while still counting toward the total.
        assertEquals("unknown", text(list, 1, R.id.app_name));
        assertEquals("33.33 %", text(list, 1, R.id.app_size));
        assertEquals("Mail", text(list, 2, R.id.app_name));
        assertEquals("16.67 %", text(list, 2, R.id.app_size));

        // The uninstall button on the unknown row must start no activity at all.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.riple_uninstall).performClick();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        // On an installed app, the same button opens that package's system details page for a
        // result, with request code 5.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.riple_uninstall).performClick();
        ShadowActivity.IntentForResult details = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.intent.getAction());
        assertEquals("package:com.example.maps", details.intent.getDataString());
        assertEquals(5, details.requestCode);
    }

    @Test
    public void withoutUsageItAsksForUsageAccessOnceEachTimeTheScreenOpens() {
        // No usage records are seeded, so opening the screen shows the usage_access_needed toast
        // and requests the usage-access settings with request code 3.
        ActivityController<MainActivity> controller = openUsage();
        MainActivity activity = controller.get();
        assertEquals(activity.getString(R.string.usage_access_needed), ShadowToast.getTextOfLatestToast());
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull(request);
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, request.intent.getAction());
        assertEquals(3, request.requestCode);

        // Back from the settings without access: the screen stays, empty, and doesn't ask again.
        controller.pause().stop().restart().start().resume();
        Device.idle();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.recyclerview_app_usage)).getAdapter().getItemCount());

        // Leaving for category 0 and coming back to 4 counts as opening the screen again, so the
        // request is made a second time.
        select(activity, 0);
        select(activity, 4);
        assertNotNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void appsWithTheSameForegroundTimeSortOneWay() {
        // Both records keep the same default foreground time and differ only in package name. The
        // assertion requires the two compareTo directions to have opposite signs, so the order
        // never depends on which app is compared first.
        CombinedUsageStats maps = new CombinedUsageStats(), mail = new CombinedUsageStats();
        maps.packageName = "com.example.maps";
        mail.packageName = "com.example.mail";
        assertEquals(-Integer.signum(mail.compareTo(maps)), Integer.signum(maps.compareTo(mail)));
    }
}
