/*
 * Carries one team member's details as plain strings. Each getter and setter stores or returns its
 * value unchanged, with no checks, so a field stays null until it is set.
 */
package com.mobile.androidapprecharge.newpack;

public class GridItemLevel {
    private String number;
    private String gender;
    private String status;
    /**
     * Kept as the text it was given; no date parsing or formatting happens here.
     */
    private String adddate;
    private String name;
    private String username;
    /**
     * Held as a string like every other field, so a numeric id arrives as text.
     */
    private String id;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAdddate() {
        return adddate;
    }

    public void setAdddate(String adddate) {
        this.adddate = adddate;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
