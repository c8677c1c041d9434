package com.mobile.androidapprecharge.marketPlace;

/**
 * What a shop's front screen (ActivityMarketPlace, the digital mall's ActivityDigitalMall) does when
 * a sub-category or a product tile on it is tapped.
 */
public interface ShopClicks {
    void subcatClick(String index, String id, String title, String image);

    void productClick(String id, String groupNo, String title, String image);
}
