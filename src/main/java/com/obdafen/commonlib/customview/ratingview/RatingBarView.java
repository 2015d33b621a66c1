/*
 * Builds a horizontal row of STAR_COUNT image views in the constructor and keeps the rating in one
 * field; star taps and outside calls both go through setRatingNums, which clamps the value and
 * redraws every star from it.
 */
package com.obdafen.commonlib.customview.ratingview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obdafen.commonlib.R;

/**
 * A row of five stars. A tap on a star rates up to it; getRatingNums gives the rating (0 to 5).
 * With setRatingClickable(false) the row only shows a rating.
 */
public class RatingBarView extends LinearLayout {

    private static final int STAR_COUNT = 5;
    private static final int STAR_SPACE_DP = 6;

    private int mRatingNums;
    private boolean mClickable = true;

    public RatingBarView(Context context) {
        this(context, null);
    }

    public RatingBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // Converts the dp gap into pixels for the screen's density and truncates it; at density
        // 2.0 the 6 dp gap becomes 12 px, set to the right of every star.
        int space = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, STAR_SPACE_DP,
                context.getResources().getDisplayMetrics());
        for (int i = 0; i < STAR_COUNT; i++) {
            ImageView star = new ImageView(context);
            // Copy of i + 1 for the listener to capture, so the first star rates 1 and the fifth
            // rates 5.
            final int rating = i + 1;
            star.setOnClickListener(v -> {
                // The flag is read on each tap, so setRatingClickable takes effect at once;
                // setRatingNums stays callable from code either way.
                if (mClickable) {
                    setRatingNums(rating);
                }
            });
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.rightMargin = space;
            addView(star, lp);
        }
        setRatingNums(0);
    }

    public void setRatingNums(int ratingNums) {
        // Clamps to 0..5, so 7 gives 5 and -1 gives 0; a rating of 3 then turns children 0 to 2 on
        // and 3 to 4 off.
        mRatingNums = Math.max(0, Math.min(ratingNums, STAR_COUNT));
        for (int i = 0; i < STAR_COUNT; i++) {
            ((ImageView) getChildAt(i)).setImageResource(i < mRatingNums
                    ? R.drawable.common_icon_star_on : R.drawable.common_icon_star_off);
        }
    }

    public int getRatingNums() {
        return mRatingNums;
    }

    public void setRatingClickable(boolean clickable) {
        mClickable = clickable;
    }
}
