/*
 * A plain pair of icon and title that CustomGridViewAdapter binds into one grid cell; the icon may
 * be null.
 */
package com.dorronex.supercharger.models;

import android.graphics.drawable.Drawable;

/**
 * One running app on the optimize screen: its icon and its name.
 */
public class Item {
    public Drawable image;
    public String title;

    public Item(Drawable nimage, String ntitle) {
        this.image = nimage;
        this.title = ntitle;
    }
}
