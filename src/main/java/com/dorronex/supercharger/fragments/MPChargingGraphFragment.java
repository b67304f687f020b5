package com.dorronex.supercharger.fragments;

import android.app.Fragment;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.AxisValueFormatter;
import com.github.mikephil.charting.formatter.FormattedStringCache;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Utils;
import com.dorronex.supercharger.R;
import com.dorronex.supercharger.database.BatteryStatisticsDatabaseOpenHelper;
import com.dorronex.supercharger.view.MyMarkerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Shows the charge level from the last 12 hours as a line chart. The fragment receives the chart's
 * gesture and value-selection callbacks, and all of them are empty.
 */
public class MPChargingGraphFragment extends Fragment implements OnChartGestureListener, OnChartValueSelectedListener {

    private enum TemperatureUnit {
        TemperatureUnitCelsius,
        TemperatureUnitFahrenheit,
        TemperatureUnitKelvin
    } // TemperatureUnit

    private SharedPreferences sharedPref = null;
    private static final String TAG = "MPChargingGraphFragment";

    private LineChart graphViewCharging = null;

    // Start of the 12-hour window in seconds. Chart x values are seconds after it, small enough
    // for a float to hold to the second; the axis labels add it back.
    private long referenceTime = 0;

    /**
     * Returns the chart entries (x = eventTime - referenceTime, y = chargingLevel) in ascending
     * time, paired with the smallest eventTime read. With no rows, the list holds one (0,0) entry
     * and the time stays Long.MAX_VALUE.
     */
    private Pair<ArrayList<Entry>, Long> getChargingStatisticData() {
        Cursor lastEntryMadeCursor = null;
        ArrayList<Entry> graphViewData = new ArrayList<>();
        BatteryStatisticsDatabaseOpenHelper batteryDbOpenHelper = null;
        Long oldestTime = Long.MAX_VALUE;
        try {
            batteryDbOpenHelper = new BatteryStatisticsDatabaseOpenHelper(this.getActivity().getApplicationContext());
            SQLiteDatabase batteryStatisticsDatabase = batteryDbOpenHelper.getReadableDatabase();
            // 1000 * 60 * 60 * 12 = 43,200,000 ms, which still fits in int. Dividing by 1000
            // matches the cutoff to the eventTime column, which this query compares in seconds.
            Long time12hrsAgo = System.currentTimeMillis() - (1000 * 60 * 60 * 12);
            time12hrsAgo = time12hrsAgo / 1000;
            referenceTime = time12hrsAgo;
            lastEntryMadeCursor = batteryStatisticsDatabase.query("rawBatteryStats",
                                                                  new String[] {"eventTime", "chargingLevel"},
                                                                  "eventTime >= " + time12hrsAgo,
                                                                  null,
                                                                  null,
                                                                  null,
                                                                  "eventTime ASC");

            int columnIndexEventTime = lastEntryMadeCursor.getColumnIndex("eventTime");
            int columnIndexChargingLevel = lastEntryMadeCursor.getColumnIndex("chargingLevel");

            // After querying, the cursor is positioned just before the first row
            lastEntryMadeCursor.moveToFirst();
            while (!lastEntryMadeCursor.isAfterLast()) {
                int currentTime = lastEntryMadeCursor.getInt(columnIndexEventTime);
                // The rows are already sorted ascending, so the first row gives the minimum. This
                // check keeps the result right even without that order.
                if (currentTime < oldestTime) {
                    oldestTime = (long) currentTime;
                }
                graphViewData.add(new Entry(currentTime - referenceTime, lastEntryMadeCursor.getInt(columnIndexChargingLevel)));
                lastEntryMadeCursor.moveToNext();                                            // Move to next row; if after last, while loop aborts
            }

        } finally {
            // The cursor is closed before the helper that opened its database.
            lastEntryMadeCursor.close();
            batteryDbOpenHelper.close();
        }

        // A lone (0,0) placeholder keeps the data set from being empty when no rows fall in the
        // window.
        if (graphViewData.size() == 0) {
            graphViewData.add(new Entry(0, 0));
        }

        return new Pair<>(graphViewData, oldestTime);
    }




    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        this.sharedPref = PreferenceManager.getDefaultSharedPreferences(this.getActivity().getApplicationContext());
        View inflatedView = inflater.inflate(R.layout.fragment_charginggraph_mp, container, false);

        chargingGraphOnCreate(inflatedView);

        return inflatedView;
    }



    private void setChargingData() {

        // Data is loaded only once. If the chart already holds a data set, it is left as it is.
        if (graphViewCharging.getData() != null &&
                graphViewCharging.getData().getDataSetCount() > 0) {
        } else {

            Pair<ArrayList<Entry>, Long> pair = getChargingStatisticData();

            ArrayList<Entry> values =  pair.first;

            Legend legend = graphViewCharging.getLegend();
            legend.setTextColor(Color.WHITE);
            // create a dataset and give it a type
            LineDataSet set1 = new LineDataSet(values, "Charge");
            set1.setColor(Color.WHITE);
            set1.setLineWidth(1f);
            set1.setCircleRadius(3f);
            set1.setCircleColor(Color.CYAN);
            set1.setDrawCircleHole(false);
            // A text size of 0 hides the value label on every point.
            set1.setValueTextSize(0f);

            // fill drawable only supported on api level 18 and above
            set1.setDrawFilled(true);
            // The drawable fill is used only on API 18 and above. Older levels get a plain black
            // fill.
            if (Utils.getSDKInt() >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.fade_red);
                set1.setFillDrawable(drawable);
            }
            else {
                set1.setFillColor(Color.BLACK);
            }

            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1); // add the datasets

            // create a data object with the datasets
            LineData data = new LineData(dataSets);

            // set data
            graphViewCharging.setData(data);
        }

    }

    //################### Touch events (for Charging Graph) ###################

    @Override
    public void onChartGestureStart(MotionEvent me,
                                    ChartTouchListener.ChartGesture lastPerformedGesture) {
    }

    @Override
    public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
    }

    @Override
    public void onChartLongPressed(MotionEvent me) {
    }

    @Override
    public void onChartDoubleTapped(MotionEvent me) {
    }

    @Override
    public void onChartSingleTapped(MotionEvent me) {
    }

    @Override
    public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {
    }

    @Override
    public void onChartScale(MotionEvent me, float scaleX, float scaleY) {
    }

    @Override
    public void onChartTranslate(MotionEvent me, float dX, float dY) {
    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {
    }

    @Override
    public void onNothingSelected() {
    }

    //##################################################################

    private void chargingGraphOnCreate(View inflatedView) {
        // Same assignment as in onCreateView, so the field is set whichever method runs.
        this.sharedPref = PreferenceManager.getDefaultSharedPreferences(this.getActivity().getApplicationContext());

        graphViewCharging = (LineChart) inflatedView.findViewById(R.id.chart2);

        // enable touch gestures
        graphViewCharging.setOnChartGestureListener(this);

        graphViewCharging.setOnChartValueSelectedListener(this);
        graphViewCharging.setDrawGridBackground(false);

        // enable scaling and dragging
        graphViewCharging.setTouchEnabled(true);
        graphViewCharging.setDragEnabled(true);
        graphViewCharging.setScaleEnabled(true);
        // if disabled, scaling can be done on x- and y-axis separately
        graphViewCharging.setPinchZoom(true);

        MyMarkerView mv = new MyMarkerView(this.getActivity());
        // The marker view appears over a point when it is highlighted.
        graphViewCharging.setMarkerView(mv);

        XAxis xAxis = graphViewCharging.getXAxis();
        xAxis.setDrawGridLines(false);
        xAxis.setTextColor(Color.WHITE);

        // x values are seconds after referenceTime, shown as time of day
        xAxis.setValueFormatter(new AxisValueFormatter() {
            // 24-hour format with no seconds. Results are cached, keyed by the whole-second value.
            private FormattedStringCache.Generic<Long, Date> mFormattedStringCache = new FormattedStringCache.Generic<Long, Date>(new SimpleDateFormat("HH:mm"));

            @SuppressWarnings("deprecation")
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // The float is cut to whole seconds, referenceTime is added back and the sum is
                // multiplied by 1000 for Date, shown in the device's default time zone.
                Long v = (long) value + referenceTime;
                return mFormattedStringCache.getFormattedValue(new Date(v*1000), v);
            }

            @Override
            public int getDecimalDigits() {
                return 0;
            }
        });

        YAxis leftAxis = graphViewCharging.getAxisLeft();
        leftAxis.removeAllLimitLines(); // reset all limit lines to avoid overlapping lines
        // The axis is fixed at 0–100 whatever the data holds, so the scale does not change between
        // loads.
        leftAxis.setAxisMaxValue(100f);
        leftAxis.setAxisMinValue(0f);
        leftAxis.setDrawZeroLine(false);
        leftAxis.setTextColor(Color.WHITE);
        // limit lines are drawn behind data and not on top
        leftAxis.setDrawLimitLinesBehindData(true);
        leftAxis.setDrawGridLines(false);

        YAxis rightAxis = graphViewCharging.getAxisRight();
        // Only the left axis carries labels.
        rightAxis.setEnabled(false);

        // set data
        setChargingData();

        // add a nice and smooth animation
        graphViewCharging.animateXY(2500, 2500);

        // get the legend (only possible after setting data)
        Legend l2 = graphViewCharging.getLegend();
        // Set after the data is assigned.
        l2.setForm(Legend.LegendForm.LINE);
    }

}
