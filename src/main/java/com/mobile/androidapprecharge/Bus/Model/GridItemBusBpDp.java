/*
 * A plain holder for a point's id, name, time and landmark, plus a selected flag. Each field
 * starts null or false, is set only through its setter and is never checked.
 */
package com.mobile.androidapprecharge.Bus.Model;

public class GridItemBusBpDp {
    private String landmark;
    private String time;
    private String name;
    private String id;
    /**
     * A flag the caller sets; nothing here keeps only one item selected.
     */
    private boolean selected;

    public String getLandmark() {
        return landmark;
    }

    public void setLandmark(String landmark) {
        this.landmark = landmark;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
