package com.mobile.androidapprecharge;

// The type of ActivityTreasureMain's ListAdapter field, which nothing sets or reads (the screen
// gives its GridView a Treasure.TsListViewAdapter).
public class ListViewAdapter {
}
