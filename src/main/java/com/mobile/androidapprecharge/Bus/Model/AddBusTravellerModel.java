/*
 * Plain data holder for one bus traveller entry: seat number, the two editTextValue strings, user
 * title, a primary flag, id and title. Each field is read and written through its matching getter
 * and setter, with no checks and no derived values.
 */
package com.mobile.androidapprecharge.Bus.Model;

public class AddBusTravellerModel {

    private String SeatNo;
    private String editTextValuef;
    private String editTextValueage;
    private String UserTitle;
    /**
     * Defaults to false until setPrimary is called; nothing in this class ensures that only one
     * entry is marked primary.
     */
    private boolean primary;
    private String id;
    private String title;

    public String getSeatNo() {
        return SeatNo;
    }

    public void setSeatNo(String seatNo) {
        SeatNo = seatNo;
    }

    public boolean isPrimary() {
        return primary;
    }

    public void setPrimary(boolean primary) {
        this.primary = primary;
    }

    public String getUserTitle() {
        return UserTitle;
    }

    public void setUserTitle(String userTitle) {
        UserTitle = userTitle;
    }

    public String getEditTextValuef() {
        return editTextValuef;
    }

    public void setEditTextValuef(String editTextValuef) {
        this.editTextValuef = editTextValuef;
    }

    public String getEditTextValueage() {
        return editTextValueage;
    }

    public void setEditTextValueage(String editTextValueage) {
        this.editTextValueage = editTextValueage;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
