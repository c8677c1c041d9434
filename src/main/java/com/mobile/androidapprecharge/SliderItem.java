/*
 * Holds one image URL, set and read through a plain getter and setter.
 */
package com.mobile.androidapprecharge;

public class SliderItem {
    private String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
