package com.dornemex.re.housekeeper.improve.patrol.calllback;

import android.view.View;

/**
 * A tap on a row of a BaseSingleRecycleViewAdapter, with the row's position and item.
 */
public interface AdapterClickListener<T> {
    void onClicked(View view, int position, T item);
}
