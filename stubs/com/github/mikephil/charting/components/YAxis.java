/* Stand-in for MPAndroidChart, which no registry here serves: only the members the app calls. */
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    private float axisMaxValue, axisMinValue;
    private boolean drawZeroLine, drawLimitLinesBehindData, enabled = true;

    /** This stand-in keeps no limit lines, so none are left to remove. */
    public void removeAllLimitLines() {
    }

    public void setAxisMaxValue(float max) {
        axisMaxValue = max;
    }

    public void setAxisMinValue(float min) {
        axisMinValue = min;
    }

    public void setDrawZeroLine(boolean enabled) {
        drawZeroLine = enabled;
    }

    public void setDrawLimitLinesBehindData(boolean enabled) {
        drawLimitLinesBehindData = enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
