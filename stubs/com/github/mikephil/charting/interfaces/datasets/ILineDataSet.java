/* Stand-in for MPAndroidChart, which no registry here serves: only the members the app calls. */
package com.github.mikephil.charting.interfaces.datasets;

/**
 * Empty here, unlike the library's interface, which declares line-styling getters.
 */
public interface ILineDataSet {
}
