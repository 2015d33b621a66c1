/*
 * Compound row that inflates renovation_item_common_inspection_layout into itself, with a red tip,
 * a left label, a right text and a bottom divider. All constructors chain to the three-argument
 * one, which first finds the child views and then applies the XML attributes to them. Taps on the
 * right text go to an optional OnRenovationCommonRightClick listener, which receives the row
 * itself. The public getter and setters work only on the right text and the red tip.
 */
package com.obdafen.module_renovation.renovation.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.obdafen.module_renovation.R;

public class RenovationCommonItemLayout extends RelativeLayout{

    /**
     * The inflate call gets this as its parent, so the returned root is this layout itself.
     */
    private View mView;

    private TextView mLeftRedTextView;
    private TextView mLeftTextView;
    private TextView mRightTextView;
    private View mBottomView;
    private RelativeLayout mRootLayout;

    /**
     * Stays null until setRightClick is called; taps on the right text are ignored while it is
     * null.
     */
    private OnRenovationCommonRightClick mRightClick;

    public RenovationCommonItemLayout(Context context) {
        this(context, null);
    }

    public RenovationCommonItemLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initView must run before getCustomStyle, because getCustomStyle uses the child views without
     * null checks.
     */
    public RenovationCommonItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        getCustomStyle(context, attrs);
    }
    //是否显示红色文字
    public void isShowRedView(boolean isShow) {
        if (isShow) {
            mLeftRedTextView.setVisibility(VISIBLE);
        } else {
            mLeftRedTextView.setVisibility(GONE);
        }
    }

    /**
     * Returns an empty string instead of null when the view is missing, and plain text via
     * toString.
     */
    public String getRightText() {
        if (mRightTextView != null) {
            return mRightTextView.getText().toString();
        }
        return "";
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
        mView = View.inflate(context, R.layout.renovation_item_common_inspection_layout, this);
        mLeftRedTextView = mView.findViewById(R.id.renovation_dialog_red_tip);
        mLeftTextView = mView.findViewById(R.id.renovation_left_text);
        mRightTextView = mView.findViewById(R.id.renovation_right_text);
        mBottomView = mView.findViewById(R.id.renovation_bottom_view);
        mRootLayout = mView.findViewById(R.id.renovation_root_layout);

        // The listener field is read at tap time, so setRightClick can be called any time after
        // construction.
        mRightTextView.setOnClickListener(view -> {
            if (mRightClick != null) {
                mRightClick.onRightClick(RenovationCommonItemLayout.this);
            }
        });
    }

    private void getCustomStyle(Context context, AttributeSet attrs) {
        // With the one-argument constructor attrs is null, so every read below returns its
        // default: red tip hidden, divider shown, start padding 24.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RenovationCommonItemLayout);
        boolean isShowRedView = typedArray.getBoolean(R.styleable.RenovationCommonItemLayout_renovation_show_red, false);
        boolean isShowButtomView = typedArray.getBoolean(R.styleable.RenovationCommonItemLayout_renovation_show_button_view, true);
        String leftText = typedArray.getString(R.styleable.RenovationCommonItemLayout_renovation_left_text);
        int leftTextColor = typedArray.getColor(R.styleable.RenovationCommonItemLayout_renovation_left_text_color, ContextCompat.getColor(context, R.color.color_202020));
        String rightText = typedArray.getString(R.styleable.RenovationCommonItemLayout_renovation_right_text);
        String rightHintText = typedArray.getString(R.styleable.RenovationCommonItemLayout_renovation_right_hint_text);
        int rightTextColor = typedArray.getColor(R.styleable.RenovationCommonItemLayout_renovation_right_text_color, ContextCompat.getColor(context, R.color.gray_59));
        Drawable rightDrawable = typedArray.getDrawable(R.styleable.RenovationCommonItemLayout_renovation_right_drawable);
        // Read with getInt and later converted as dp, so the attribute must be a plain integer;
        // for example, 24 becomes DensityUtil.dp2px(24) pixels.
        int layoutPaddingStart = typedArray.getInt(R.styleable.RenovationCommonItemLayout_renovation_layout_padding_start, 24);
        typedArray.getInt(R.styleable.RenovationCommonItemLayout_renovation_right_padding_end, 24);

        // The TypedArray is released once every value has been copied into locals; it must not be
        // read after this.
        typedArray.recycle();

        if (isShowRedView) {
            mLeftRedTextView.setVisibility(VISIBLE);
        } else {
            mLeftRedTextView.setVisibility(GONE);
        }

        if (isShowButtomView) {
            mBottomView.setVisibility(VISIBLE);
        } else {
            mBottomView.setVisibility(GONE);
        }

        mLeftTextView.setText(leftText);
        mRightTextView.setText(rightHintText);
        mRightTextView.setHint(rightText);
        mLeftTextView.setTextColor(leftTextColor);
        mRightTextView.setTextColor(rightTextColor);
        // setCompoundDrawables draws nothing unless bounds are set, so they are set to the
        // drawable's minimum size, with a 3dp gap to the text.
        if (rightDrawable != null) {
            rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
            mRightTextView.setCompoundDrawables(null, null, rightDrawable, null);
            mRightTextView.setCompoundDrawablePadding(DensityUtil.dp2px(3));
        }
        // Sets top, end and bottom padding to 0 and overwrites any padding from XML; the relative
        // form puts the start padding on the right in RTL layouts.
        mRootLayout.setPaddingRelative(DensityUtil.dp2px(layoutPaddingStart), 0, 0, 0);
    }

    /**
     * Passing null removes the listener.
     */
    public void setRightClick(OnRenovationCommonRightClick rightClick) {
        mRightClick = rightClick;
    }

    /**
     * The callback gets the whole row, not the TextView, so one listener shared by several rows
     * can tell which one was tapped.
     */
    public interface OnRenovationCommonRightClick {
        void onRightClick(View view);
    }
}
