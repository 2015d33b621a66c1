/*
 * Stand-in for CombineBitmap (com.othershe.combinebitmap.helper): told on the main thread when
 * combining starts and then the combined picture.
 */
package com.othershe.combinebitmap.helper;

import android.graphics.Bitmap;

public interface OnProgressListener {
    void onStart();

    void onComplete(Bitmap bitmap);
}
