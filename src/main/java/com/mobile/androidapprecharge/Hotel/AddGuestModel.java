/*
 * Mutable record of six text values for one guest, each a private String with a plain getter and
 * setter and no checks.
 */
package com.mobile.androidapprecharge.Hotel;

public class AddGuestModel {
    /**
     * userTitle and title are separate fields; setting one leaves the other unchanged.
     */
    private String userTitle;
    private String title;
    private String editTextValuef;
    private String editTextValuel;
    private String roomTitle;
    /**
     * The age is kept as text, so an entry such as 7 must be parsed by the caller, and nothing
     * here rejects non-numeric input.
     */
    private String editTextValueage;

    public String getUserTitle() {
        return userTitle;
    }

    public void setUserTitle(String userTitle) {
        this.userTitle = userTitle;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getEditTextValuef() {
        return editTextValuef;
    }

    public void setEditTextValuef(String editTextValuef) {
        this.editTextValuef = editTextValuef;
    }

    public String getEditTextValuel() {
        return editTextValuel;
    }

    public void setEditTextValuel(String editTextValuel) {
        this.editTextValuel = editTextValuel;
    }

    public String getRoomTitle() {
        return roomTitle;
    }

    public void setRoomTitle(String roomTitle) {
        this.roomTitle = roomTitle;
    }

    public String getEditTextValueage() {
        return editTextValueage;
    }

    public void setEditTextValueage(String editTextValueage) {
        this.editTextValueage = editTextValueage;
    }
}
