/*
 * TextureView that shrinks its measured size to keep the width-to-height ratio passed to
 * setAspectRatio, fitting inside the size its parent offers.
 */
package com.obdafen.estate.mview.face;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

public class AutoFitTextureView extends TextureView {
    /**
     * Zero in either ratio field means no ratio, so the view takes the full offered size.
     */
    private int mRatioWidth = 0;//宽高比宽度
    private int mRatioHeight = 0;//宽高比高度

    public AutoFitTextureView(Context context) {
        this(context, null);
    }

    public AutoFitTextureView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public AutoFitTextureView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    /**
     * 设置纵横比
     */
    public void setAspectRatio(int width, int height) {
        // Zero is allowed here and switches the ratio off.
        if (width < 0 || height < 0) {
            throw new IllegalArgumentException("Size cannot be negative.");
        }
        mRatioWidth = width;
        mRatioHeight = height;
        //重新测量自己
        requestLayout();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //取出测量规格中的尺寸
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        //测量宽高
        if (0 == mRatioWidth || 0 == mRatioHeight) {
            setMeasuredDimension(width, height);
        } else {
            // Width is the limit when it is narrower than the ratio needs: with 1080x1920 offered
            // and ratio 3:4, 1920*3/4=1440 exceeds 1080, giving 1080x1440; integer division
            // truncates.
            if (width < height * mRatioWidth / mRatioHeight) {
                setMeasuredDimension(width, width * mRatioHeight / mRatioWidth);
            } else {
                // Otherwise height limits: with 1080x1200 offered and ratio 3:4, 1200*3/4=900,
                // giving 900x1200.
                setMeasuredDimension(height * mRatioWidth / mRatioHeight, height);
            }
        }
    }
}
