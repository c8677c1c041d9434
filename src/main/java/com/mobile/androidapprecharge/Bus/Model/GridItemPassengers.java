/*
 * Holds one passenger's title, name, age and seat name as strings. Nothing is checked or
 * converted, so age stays text exactly as given, and each field is null until set.
 */
package com.mobile.androidapprecharge.Bus.Model;

public class GridItemPassengers {
    private String age;
    private String name;
    private String seatName;
    private String title;

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSeatName() {
        return seatName;
    }

    public void setSeatName(String seatName) {
        this.seatName = seatName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
