/*
 * createView builds a page view, and UpdateUI fills it with the item at a position.
 */
package com.obdafen.estate.mview.convenientbanner.holder;

import android.content.Context;
import android.view.View;

public interface Holder<T>{
	View createView(Context context);

	void UpdateUI(Context context, int position, T data);
}
