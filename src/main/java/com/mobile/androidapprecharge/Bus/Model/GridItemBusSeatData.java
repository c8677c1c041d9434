package com.mobile.androidapprecharge.Bus.Model;

import java.util.ArrayList;

/** A seat (the fields of GridItemBusSeatDataInner), or a row of the deck with its seats in the list. */
public class GridItemBusSeatData extends GridItemBusSeatDataInner {
    private ArrayList<GridItemBusSeatDataInner> gridItemBusSeatDataInners;

    public ArrayList<GridItemBusSeatDataInner> getGridItemBusSeatDataInners() {
        return gridItemBusSeatDataInners;
    }

    public void setGridItemBusSeatDataInners(ArrayList<GridItemBusSeatDataInner> gridItemBusSeatDataInners) {
        this.gridItemBusSeatDataInners = gridItemBusSeatDataInners;
    }
}
