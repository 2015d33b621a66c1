/*
 * A compound row view that inflates a fixed layout into itself, with a left title taken from an
 * XML attribute and a right value set in code. All three constructors lead into the three-argument
 * one, which inflates the child views before it reads the styled attribute that fills the left
 * text.
 */
package com.obdafen.decoration_module.custonview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.obdafen.decoration_module.R;

public class DecorateExaminationView extends ConstraintLayout {

    private TextView mLeftText;
    private TextView mRightText;


    public DecorateExaminationView(Context context) {
        this(context, null);
    }

    public DecorateExaminationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DecorateExaminationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initView must run before getCustomStyle, since getCustomStyle writes into mLeftText,
        // which initView assigns.
        initView(context);
        getCustomStyle(context, attrs);
    }

    private void initView(Context context) {
        View view = View.inflate(context, R.layout.decorate_item_common_examination, this);
        mLeftText = view.findViewById(R.id.item_common_examination_left_text);
        mRightText = view.findViewById(R.id.item_common_examination_left_info);
    }

    private void getCustomStyle(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DecorateExaminationView);
        String leftText = typedArray.getString(R.styleable.DecorateExaminationView_decorate_title_name);
        mLeftText.setText(leftText);
        // The TypedArray is recycled once the only attribute has been read, and it is not used
        // after that.
        typedArray.recycle();
    }

    public void setRightText(String info) {
        if (mRightText != null) {
            // An empty string is replaced with a placeholder label, while a null value is passed
            // on unchanged.
            if ("".equals(info)) {
                info = "暂无";
            }
            mRightText.setText(info);
        }

    }
}
