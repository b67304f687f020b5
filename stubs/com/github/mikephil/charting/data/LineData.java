/* Stand-in for MPAndroidChart, which no registry here serves: only the members the app calls. */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineData {

    private final List<ILineDataSet> dataSets;

    public LineData(List<ILineDataSet> dataSets) {
        this.dataSets = dataSets;
    }

    /**
     * A null list throws here; MPAndroidChart returns 0.
     */
    public int getDataSetCount() {
        return dataSets.size();
    }
}
