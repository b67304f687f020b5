/*
 * Inflates custom_marker_view through MPAndroidChart's MarkerView constructor and adds no
 * behaviour of its own.
 */
package com.dorronex.supercharger.view;

import android.content.Context;

import com.dorronex.supercharger.R;
import com.github.mikephil.charting.components.MarkerView;

/**
 * Marker the charging graph shows over a selected point.
 */
public class MyMarkerView extends MarkerView {

    public MyMarkerView(Context context) {
        super(context, R.layout.custom_marker_view);
    }
}
