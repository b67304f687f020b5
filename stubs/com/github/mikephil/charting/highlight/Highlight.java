/* Stand-in for MPAndroidChart, which no registry here serves: only the members the app calls. */
package com.github.mikephil.charting.highlight;

/**
 * Empty here; the library's Highlight holds x, y and data set index.
 */
public class Highlight {
}
