/*
 * Holds one traveller's entries while flight passengers are added. Each field is plain and has a
 * getter and setter, with no constructor logic and no checks, so whatever a caller sets is read
 * back unchanged. Nothing is computed here: any total built from mealPrice, and any use of the
 * selection flag, happens in the code that reads these objects.
 */
package com.mobile.androidapprecharge.Flight;

public class AddTravellerModel {
    private String title;
    private String userMeal;
    private String userTitle;
    /**
     * Whole units only, as an int, so a fractional price cannot be stored; an unset price reads as
     * 0.
     */
    private int mealPrice;
    /**
     * Starts false until setSelectedChk is called, so a new traveller counts as not selected.
     */
    private boolean selectedChk;
    private String editTextValuef;
    private String editTextValuel;
    private String name;
    private String editTextValuedob;
    private String image;
    private String code;
    private String id;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUserMeal() {
        return userMeal;
    }

    public void setUserMeal(String userMeal) {
        this.userMeal = userMeal;
    }

    public String getUserTitle() {
        return userTitle;
    }

    public void setUserTitle(String userTitle) {
        this.userTitle = userTitle;
    }

    public int getMealPrice() {
        return mealPrice;
    }

    public void setMealPrice(int mealPrice) {
        this.mealPrice = mealPrice;
    }

    public boolean isSelectedChk() {
        return selectedChk;
    }

    public void setSelectedChk(boolean selectedChk) {
        this.selectedChk = selectedChk;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEditTextValuedob() {
        return editTextValuedob;
    }

    /**
     * Stored as the raw string given; no date format is checked, so parsing or validation belongs
     * to the caller.
     */
    public void setEditTextValuedob(String editTextValuedob) {
        this.editTextValuedob = editTextValuedob;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
