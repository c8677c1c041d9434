package com.mobile.androidapprecharge;

/** Distributor List: the distributors that the user added (the retailer list's rows, for distributors). */
public class DistributorList extends RetailerList {
    @Override
    protected String title() {
        return "Distributor List";
    }

    @Override
    protected String query() {
        return "&usertype=Distributor";
    }
}
