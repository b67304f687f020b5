/* Stand-in for MPAndroidChart, which no registry here serves: only the members the app calls. */
package com.github.mikephil.charting.components;

public abstract class AxisBase {

    private boolean drawGridLines = true;
    private int textColor;

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    public void setTextColor(int color) {
        textColor = color;
    }
}
