/*
 * Marker interface with no members, implemented by the calendar cell holders so helper generics
 * can bound them.
 */
package com.obdafen.commonlib.utils.calendar.viewholder;

public interface IViewHolder {
}
