/*
 * Mutable record of five text values, each a private String that starts null and has a plain
 * getter and setter. No check ties upiid, app or image to one another or to any format.
 */
package com.mobile.androidapprecharge;

public class GridItemUpi {
    private String name;
    private String app;
    private String upiid;
    private String id;
    private String image;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getApp() {
        return app;
    }

    public void setApp(String app) {
        this.app = app;
    }

    public String getUpiid() {
        return upiid;
    }

    public void setUpiid(String upiid) {
        this.upiid = upiid;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
