package com.obdafen.estate.mvp.ui.activity.dataanalysis;

/**
 * One line of the pie chart's legend: a status, its colour, its count and the total it is a share
 * of.
 */
public class PieListData {

    private String color;
    private String name;
    private int singleCount;
    private int count;

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSingleCount() {
        return singleCount;
    }

    public void setSingleCount(int singleCount) {
        this.singleCount = singleCount;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
