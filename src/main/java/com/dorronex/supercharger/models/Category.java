/*
 * Plain holder that pairs a numeric id with a title string.
 */
package com.dorronex.supercharger.models;

public class Category {
    public String title;
    public int id;

    public Category(int nid, String ntitle){
        this.id=nid;
        this.title=ntitle;
    }
}
