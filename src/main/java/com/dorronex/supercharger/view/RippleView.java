/*
 * Adds nothing to RelativeLayout. Its only constructor takes XML attributes, so it is meant to be
 * inflated from a layout.
 */
package com.dorronex.supercharger.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Clickable container of a usage list row; the platform's pressed state gives its feedback.
 */
public class RippleView extends RelativeLayout {

    public RippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
