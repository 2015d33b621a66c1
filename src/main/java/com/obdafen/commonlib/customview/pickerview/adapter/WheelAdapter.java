package com.obdafen.commonlib.customview.pickerview.adapter;

/**
 * Data of a WheelView: how many rows, the row at an index and the index of a row.
 */
public interface WheelAdapter<T> {

    int getItemsCount();

    T getItem(int index);

    int indexOf(T o);
}
