/*
 * Draws a row of star bitmaps, filled up to a selected count and possibly ending in a half star.
 * The constructor reads sizes, counts and bitmap resources from XML attributes, decodes and scales
 * the bitmaps to squares, and works out whether the last filled star is whole. onMeasure sizes the
 * view from the empty-star bitmap, and onDraw picks a selected, half or empty bitmap for each
 * position. The setters change the count or selection and request a redraw.
 */
package com.obdafen.safetyevent_module.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.obdafen.commonlib.utils.LogUtils;
import com.obdafen.safetyevent_module.R;

public class RatingBar extends View{
    private Bitmap mStarNormalBm;
    private Bitmap mStarSelectedBm;
    private Bitmap mStarHalfBm;
    private Paint mPaint;
    private int mTotalNumber;
    private float mSelectedNumber;
    private int mStarMargin;
    private float mStarWidth;
    private float mStarHeight;
    private boolean isStarFull = false;


    public RatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        //获取属性集合
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RatingBar);

         //1. 获取自定义属性
        mStarMargin = (int) typedArray.getDimension(R.styleable.RatingBar_star_margin, 8);
        // Width and height are read as plain floats that default to 15 dp in pixels; the margin
        // above defaults to 8 pixels.
        mStarHeight = typedArray.getFloat(R.styleable.RatingBar_star_height, DensityUtil.dp2px(15));
        mStarWidth = typedArray.getFloat(R.styleable.RatingBar_star_width, DensityUtil.dp2px(15));
        mTotalNumber = typedArray.getInteger(R.styleable.RatingBar_star_total_num, 5);
        // Without this attribute, every star starts out selected.
        mSelectedNumber = typedArray.getFloat(R.styleable.RatingBar_star_selected_num, mTotalNumber);
        // A resource id of 0 means the attribute is absent, and the matching bitmap then stays
        // null.
        int starNormalResId = typedArray.getResourceId(R.styleable.RatingBar_star_normal_res, 0);
        int starSelectedResId = typedArray.getResourceId(R.styleable.RatingBar_star_selected_res, 0);
        int starHalfResId = typedArray.getResourceId(R.styleable.RatingBar_star_half_res, 0);

        //2. 获取Bitmap引用
        if (starNormalResId != 0) {
            mStarNormalBm = BitmapFactory.decodeResource(getResources(),starNormalResId);
        }

        if (starSelectedResId != 0) {
            mStarSelectedBm = BitmapFactory.decodeResource(getResources(),starSelectedResId);
        }

        if (starHalfResId != 0) {
            mStarHalfBm = BitmapFactory.decodeResource(getResources(), starHalfResId);
        }

        //判断是否是半星
        if ((mSelectedNumber * 10) % 10 < 5 && (mSelectedNumber * 10) % 10 != 0) {
            // The first decimal digit decides. A digit from 1 to 4 draws the last star half; 0 or
            // 5 to 9 draws it full. Example: 3.3 gives 33 % 10 = 3, so half; 3.5 gives 5, so full;
            // 3.0 gives 0, so full.
            isStarFull = false;
        } else {
            //为整星
            isStarFull = true;
        }
        // All bitmaps are scaled to a square whose side is the star width in pixels, truncated to
        // an int.
        int size = (int) Math.max(mStarWidth, mStarWidth);
        // The selected and empty bitmaps are scaled only when both exist. Otherwise both stay as
        // decoded and an error is logged.
        if (mStarWidth >0 && mStarNormalBm != null && mStarSelectedBm != null) {
            mStarSelectedBm = resetBitmap(mStarSelectedBm,size);
            mStarNormalBm = resetBitmap(mStarNormalBm,size);
        } else {
            LogUtils.e("RatingBar", "mStarNormalBm status :" + mSelectedNumber + "\n"+ "  mStarNormalBm status: "+mStarNormalBm);
        }

        if (mStarWidth > 0 && mStarHalfBm !=null) {
            mStarHalfBm = resetBitmap(mStarHalfBm, size);
        } else {
            LogUtils.e("RatingBar", "mStarHalfBm status :" + mStarHalfBm);
        }
        typedArray.recycle();
    }

    public RatingBar(Context context){
        this(context, null);
    }

    public RatingBar(Context context, AttributeSet attributeSet){
        this(context, attributeSet, 0);
    }

    /**
     * 重新设置Bitmap的大小
     * @param tmp
     * @param size
     * @return
     */
    private Bitmap resetBitmap(Bitmap tmp, int size) {
        // Scales to size by size pixels, with filtering turned on for a smoother result.
        return Bitmap.createScaledBitmap(tmp, size, size, true);
    }

    /**
     * @return 总星星个数
     */
    public int getTotalNumber(){
        return mTotalNumber;
    }
    /**
     * @param totalNumber
     * 设置总星星个数
     */
    public void setTotalNumber(int totalNumber){
        // The new total is refused, with a log entry, if the current selection would exceed it. A
        // total equal to the selection is accepted.
        if(mSelectedNumber <= totalNumber){
            this.mTotalNumber = totalNumber;
            invalidate();
        }else{
            LogUtils.e("RatingBar", "Total Star Num is illegal,Selected Star Must less than Total Star");
        }
    }
    /**
     * @return 选中的星星个数
     */
    public float getSelectedNumber() {
        return mSelectedNumber;
    }

    /**
     * @param selectedNumber
     *
     * 设置选中的星星个数
     */
    public void setSelectedNumber(float selectedNumber){
        // A value above the total is logged and ignored, keeping the old selection. An accepted
        // value recomputes the half-star flag by the same digit rule as the constructor.
        if(selectedNumber <= mTotalNumber){
            this.mSelectedNumber = selectedNumber;

            //判断是否是半星
            if ((selectedNumber * 10) % 10 < 5 && (selectedNumber * 10) % 10 != 0) {
                isStarFull = false;
            } else {
                //为整星
                isStarFull = true;
            }
            invalidate();
        }else{
            LogUtils.e("RatingBar", "Selected Star Num is illegal,Selected Star Must less than Total Star");
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Height is one star plus vertical padding, and width is every star plus the margins
        // between them. Example: 5 stars of 45 px with margin 8 and no padding give 5 × 45 + 8 × 4
        // = 257 px. The measure specs passed in do not limit this final size.
        int measureHeight = getPaddingTop()+getPaddingBottom()+mStarNormalBm.getHeight();
        int measuredWidth = getPaddingLeft()+getPaddingRight()+mStarNormalBm.getWidth()*mTotalNumber+mStarMargin*(mTotalNumber-1);
        setMeasuredDimension(measuredWidth, measureHeight);
    }

    @Override
    protected void onDraw(Canvas canvas){
        super.onDraw(canvas);
        float left;
        float top;
        for(int i=0;i<mTotalNumber;i++){
            left=getPaddingLeft();
            if(i>0){
                // Star i starts at the left padding plus i steps of one star width and one margin.
                left = getPaddingLeft()+(mStarNormalBm.getWidth()+ mStarMargin)*i;
            }
            top=getPaddingTop();

            //绘制到画布上去
            if(i< mSelectedNumber){
                // 区分是否为半星
                if (i < mSelectedNumber - 1) {
                    canvas.drawBitmap(mStarSelectedBm, left, top, mPaint);
                } else {
                    // Only the last position below the selection consults the flag. Example: with
                    // 2.3 selected, positions 0 and 1 are full, and position 2 is half because 2 <
                    // 2.3 but not < 1.3. Positions 3 and 4 are empty.
                    if (isStarFull) {
                        canvas.drawBitmap(mStarSelectedBm, left, top, mPaint);
                    } else {
                        canvas.drawBitmap(mStarHalfBm, left, top, mPaint);
                    }
                }
            }else{
                canvas.drawBitmap(mStarNormalBm, left, top, mPaint);
            }
        }
    }
}
