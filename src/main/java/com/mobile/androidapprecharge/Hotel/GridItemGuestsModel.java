/*
 * Holds one guest's booking details as plain get/set pairs with no checks, so any setter takes any
 * value, null included; every field but the room number is text, so age and phone are kept exactly
 * as they were set.
 */
package com.mobile.androidapprecharge.Hotel;

public class GridItemGuestsModel {
    /**
     * Text rather than a flag; the class gives its values no meaning, so readers must compare the
     * string themselves.
     */
    private String leadPassenger;
    private String paxType;
    private String age;
    private String email;
    private String firstName;
    private String lastName;
    private String middleName;
    private String pAN;
    private String phoneno;
    /**
     * The only int field: unset, it reads 0 rather than null, so a guest never given a room
     * reports room 0.
     */
    private int roomNo;
    private String title;

    public String getLeadPassenger() {
        return leadPassenger;
    }

    public void setLeadPassenger(String leadPassenger) {
        this.leadPassenger = leadPassenger;
    }

    public String getPaxType() {
        return paxType;
    }

    public void setPaxType(String paxType) {
        this.paxType = paxType;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getMiddleName() {
        return middleName;
    }

    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    public String getPAN() {
        return pAN;
    }

    public void setPAN(String pAN) {
        this.pAN = pAN;
    }

    public String getPhoneno() {
        return phoneno;
    }

    public void setPhoneno(String phoneno) {
        this.phoneno = phoneno;
    }

    public int getRoomNo() {
        return roomNo;
    }

    public void setRoomNo(int roomNo) {
        this.roomNo = roomNo;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
