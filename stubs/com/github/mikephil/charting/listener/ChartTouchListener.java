/* Stand-in for MPAndroidChart, which no registry here serves: only the members the app calls. */
package com.github.mikephil.charting.listener;

public abstract class ChartTouchListener {

    /**
     * No constants here; the library's enum lists gestures like DRAG and FLING.
     */
    public enum ChartGesture {
    }
}
