/*
 * Robolectric tests for the charging graph, shown as category 2 of MainActivity. Rows are written
 * straight into the rawBatteryStats table through BatteryStatisticsDatabaseOpenHelper before the
 * activity opens, and the chart reads them from there. The tests pull the plotted points out of
 * the chart's private fields by reflection. They check which rows were plotted, their order, their
 * x spacing in seconds and the time labels on the axis.
 */
package com.dorronex.supercharger.fragments;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.BatteryManager;
import android.widget.Spinner;

import com.dorronex.supercharger.Device;
import com.dorronex.supercharger.R;
import com.dorronex.supercharger.database.BatteryStatisticsDatabaseOpenHelper;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.formatter.AxisValueFormatter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MPChargingGraphFragmentTest {

    /** The chart stand-in keeps what it is given in private fields and offers no getters. */
    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField searches only the object's own class, not its superclasses, and throws
        // NoSuchFieldException when the name is absent there.
        java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private static LineChart openGraph() {
        Device.battery(50, BatteryManager.BATTERY_STATUS_DISCHARGING);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ((Spinner) activity.findViewById(R.id.spinner_categories)).setSelection(2);
        Device.idle();
        return (LineChart) activity.findViewById(R.id.chart2);
    }

    private static List<?> entries(LineChart chart) throws Exception {
        // Fails unless there is exactly one data set, then returns that set's entries.
        List<?> dataSets = (List<?>) field(chart.getData(), "dataSets");
        assertEquals(1, dataSets.size());
        return (List<?>) field(dataSets.get(0), "entries");
    }

    @Test
    public void plotsTheChargeLevelsOfTheLastTwelveHours() throws Exception {
        // eventTime is written in whole seconds, which matches the seconds spacing checked on x
        // below.
        long now = System.currentTimeMillis() / 1000;
        SQLiteDatabase db = new BatteryStatisticsDatabaseOpenHelper(Device.app()).getWritableDatabase();
        // Three readings: one minute old at 62, thirteen hours old at 20, and one hour old at 55.
        // The 13-hour row lies outside the twelve-hour window and must be dropped. That leaves two
        // points ordered oldest first, 55 then 62, even though they were inserted in another
        // order.
        long[][] rows = {{now - 60, 62}, {now - 13 * 3600, 20}, {now - 3600, 55}};
        for (long[] row : rows) {
            ContentValues values = new ContentValues();
            values.put("eventTime", row[0]);
            values.put("chargingState", 1);
            values.put("chargingLevel", row[1]);
            db.insert("rawBatteryStats", null, values);
        }
        LineChart chart = openGraph();
        List<?> entries = entries(chart);
        assertEquals(2, entries.size());
        assertEquals(55f, (Float) field(entries.get(0), "y"), 0f);
        assertEquals(62f, (Float) field(entries.get(1), "y"), 0f);
        // x keeps whole seconds, and the axis labels each point with the time it was read
        float x0 = (Float) field(entries.get(0), "x"), x1 = (Float) field(entries.get(1), "x");
        // The x spacing is (now - 60) - (now - 3600) = 3540 seconds.
        assertEquals(3540f, x1 - x0, 0f);
        AxisValueFormatter formatter = (AxisValueFormatter) field(chart.getXAxis(), "valueFormatter");
        SimpleDateFormat hoursAndMinutes = new SimpleDateFormat("HH:mm");
        // Both sides use SimpleDateFormat in the default time zone, so each label must equal the
        // HH:mm of its reading time.
        assertEquals(hoursAndMinutes.format(new Date((now - 3600) * 1000)), formatter.getFormattedValue(x0, null));
        assertEquals(hoursAndMinutes.format(new Date((now - 60) * 1000)), formatter.getFormattedValue(x1, null));
    }

    @Test
    public void withoutEventsItPlotsOnePointAtZero() throws Exception {
        // With an empty table the chart still gets one entry, at y 0, rather than none.
        List<?> entries = entries(openGraph());
        assertEquals(1, entries.size());
        assertEquals(0f, (Float) field(entries.get(0), "y"), 0f);
    }
}
