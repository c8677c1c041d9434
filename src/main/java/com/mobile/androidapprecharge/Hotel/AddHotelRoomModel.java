/*
 * Mutable record of one room's adult and child counts plus a title; both counts are ints that
 * start at 0, with no bounds.
 */
package com.mobile.androidapprecharge.Hotel;

public class AddHotelRoomModel {
    private int adult;
    private int child;
    private String title;

    public int getAdult() {
        return adult;
    }

    public void setAdult(int adult) {
        this.adult = adult;
    }

    public int getChild() {
        return child;
    }

    public void setChild(int child) {
        this.child = child;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
