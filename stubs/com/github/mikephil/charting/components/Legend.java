/* Stand-in for MPAndroidChart, which no registry here serves: only the members the app calls. */
package com.github.mikephil.charting.components;

public class Legend {

    public enum LegendForm {
        LINE
    }

    private int textColor;
    private LegendForm form;

    public void setTextColor(int color) {
        textColor = color;
    }

    public void setForm(LegendForm form) {
        this.form = form;
    }
}
