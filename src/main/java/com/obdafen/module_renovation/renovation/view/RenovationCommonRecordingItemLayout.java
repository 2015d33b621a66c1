/*
 * Compound row that inflates renovation_item_common_recording_layout into itself, with a left
 * label, a right text and a bottom divider. The constructors chain to the three-argument one,
 * which finds the child views first and then applies the XML attributes. Taps on the right text go
 * to this class's own OnRenovationCommonRightClick, which is separate from the interface of the
 * same name in RenovationCommonItemLayout.
 */
package com.obdafen.module_renovation.renovation.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdafen.module_renovation.R;

public class RenovationCommonRecordingItemLayout extends RelativeLayout {

    private View mView;

    private TextView mLeftTextView;
    private TextView mRightTextView;
    private View mBottomView;
    private RelativeLayout mRootLayout;

    private OnRenovationCommonRightClick mRightClick;

    public RenovationCommonRecordingItemLayout(Context context) {
        this(context, null);
    }

    public RenovationCommonRecordingItemLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initView must come first, because getCustomStyle uses the child views without null checks.
     */
    public RenovationCommonRecordingItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        getCustomStyle(context, attrs);
    }

    public void setLeftText(String str) {
        if (mLeftTextView != null) {
            mLeftTextView.setText(str);
        }
    }

    public void setRightText(String str) {
        if (mRightTextView != null) {
            mRightTextView.setText(str);
        }
    }

    public void setRightTextColor(int color) {
        if (mRightTextView != null) {
            mRightTextView.setTextColor(color);
        }
    }

    private void initView(Context context) {
        mView = View.inflate(context, R.layout.renovation_item_common_recording_layout, this);
        mLeftTextView = mView.findViewById(R.id.renovation_recording_left_text);
        mRightTextView = mView.findViewById(R.id.renovation_recording_right_text);
        mBottomView = mView.findViewById(R.id.renovation_recording_bottom_view);
        mRootLayout = mView.findViewById(R.id.renovation_recording_root_layout);

        // The listener field is read at tap time, so setRightClick can come after construction;
        // while it is null, taps are ignored.
        mRightTextView.setOnClickListener(view -> {
            if (mRightClick != null) {
                mRightClick.onRightClick(RenovationCommonRecordingItemLayout.this);
            }
        });
    }

    private void getCustomStyle(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RenovationCommonRecordingItemLayout);
        String leftText = typedArray.getString(R.styleable.RenovationCommonRecordingItemLayout_renovation_Recording_left_text);
        String rightText = typedArray.getString(R.styleable.RenovationCommonRecordingItemLayout_renovation_Recording_right_text);
        // The default false keeps the divider visible unless the XML sets this attribute to true.
        boolean goneLineView = typedArray.getBoolean(R.styleable.RenovationCommonRecordingItemLayout_renovation_Recording_gone_line_view, false);

        // The TypedArray is released once the values are in locals; the views are updated only
        // after that.
        typedArray.recycle();

        mLeftTextView.setText(leftText);
        mRightTextView.setText(rightText);

        if (goneLineView) {
            mBottomView.setVisibility(GONE);
        } else {
            mBottomView.setVisibility(VISIBLE);
        }
    }

    /**
     * Passing null removes the listener.
     */
    public void setRightClick(OnRenovationCommonRightClick rightClick) {
        mRightClick = rightClick;
    }

    /**
     * The callback gets the whole row, so one listener shared by several rows can tell which one
     * was tapped.
     */
    public interface OnRenovationCommonRightClick {
        void onRightClick(View view);
    }

}
