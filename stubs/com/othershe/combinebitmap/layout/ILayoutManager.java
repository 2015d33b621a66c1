/*
 * Stand-in for CombineBitmap (com.othershe.combinebitmap.layout): arranges pictures into one
 * square picture.
 */
package com.othershe.combinebitmap.layout;

import android.graphics.Bitmap;

public interface ILayoutManager {
    /** One size x size picture made of the given pictures, gap pixels apart. */
    Bitmap combineBitmap(int size, int gap, Bitmap[] bitmaps);
}
