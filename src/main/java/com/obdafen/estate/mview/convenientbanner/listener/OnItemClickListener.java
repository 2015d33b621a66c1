/*
 * Callback that receives only the index of the tapped item, not its data.
 */
package com.obdafen.estate.mview.convenientbanner.listener;

/**
 * 单击监听器
 */
public interface OnItemClickListener {
	void onItemClick(int position);
}
