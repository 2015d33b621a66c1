/*
 * Stand-in for StickyDecoration (com.gavin.com.library.listener): names the group of an item and
 * makes the header view of that group.
 */
package com.gavin.com.library.listener;

import android.view.View;

public interface PowerGroupListener {
    String getGroupName(int position);

    View getGroupView(int position);
}
