package com.mobile.androidapprecharge.Bus.Model;

import java.util.ArrayList;

public class GridItemBusSeatData {
    private ArrayList<GridItemBusSeatDataInner> gridItemBusSeatDataInners;
    private int row;
    private int status;
    private int column;
    private int fare;
    private int id;
    private int length;
    private String name;
    private int width;

    public ArrayList<GridItemBusSeatDataInner> getGridItemBusSeatDataInners() {
        return gridItemBusSeatDataInners;
    }

    public void setGridItemBusSeatDataInners(ArrayList<GridItemBusSeatDataInner> gridItemBusSeatDataInners) {
        this.gridItemBusSeatDataInners = gridItemBusSeatDataInners;
    }

    public int getRow() {
        return row;
    }

    public void setRow(int row) {
        this.row = row;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getColumn() {
        return column;
    }

    public void setColumn(int column) {
        this.column = column;
    }

    public int getFare() {
        return fare;
    }

    public void setFare(int fare) {
        this.fare = fare;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
