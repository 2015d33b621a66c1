/*
 * Builds one labelled form row by inflating house_item_info into this FrameLayout and filling its
 * title, content field, mark, end icon and divider line. The two attribute-taking constructors
 * read XML attributes into fields and pass them to the full init, which hands each flag to its own
 * setter. Callers can also call either init overload or the chainable setters later, since each
 * returns this. initView must run before any setter, because every setter works on the child views
 * it looks up.
 */
package com.obdafen.household_management_module.faceentry.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdafen.commonlib.customview.ClearEditText;
import com.obdafen.commonlib.utils.StringUtils;
import com.obdafen.commonlib.utils.UIUtils;
import com.obdafen.household_management_module.R;

public class HouseInfoItemView extends FrameLayout {
    private TextView mTitleTv;
    private ClearEditText mContentCv;
    private TextView mMarkTv;
    private ImageView mRightIconIv;
    private View mLineView;
    /**
     * These seven fields hold only what the XML attributes supplied; init and the setters change
     * the views but never write back here.
     */
    private String hint;
    private String title;
    private String content;
    private boolean isShowIcon;
    private boolean isShowLine;
    private boolean isShowMark;
    private boolean isCanInput;

    public HouseInfoItemView(Context context) {
        super(context);
        // Reads no attributes and never calls init, so the row shows the inflated layout's own
        // text and visibility until a caller runs init.
        initView();
    }

    public HouseInfoItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
        // Defaults when an attribute is absent: end icon and mark hidden, line shown, input
        // allowed.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HouseInfoItemView);
        hint = typedArray.getString(R.styleable.HouseInfoItemView_house_hint);
        title = typedArray.getString(R.styleable.HouseInfoItemView_house_title);
        content = typedArray.getString(R.styleable.HouseInfoItemView_house_text);
        isShowIcon = typedArray.getBoolean(R.styleable.HouseInfoItemView_house_show_end_icon, false);
        isShowLine = typedArray.getBoolean(R.styleable.HouseInfoItemView_house_show_line, true);
        isShowMark = typedArray.getBoolean(R.styleable.HouseInfoItemView_house_show_mark, false);
        isCanInput = typedArray.getBoolean(R.styleable.HouseInfoItemView_house_can_input, true);
        // Recycled before init because every needed value has already been copied into the fields.
        typedArray.recycle();
        init(title, content, hint, isCanInput, isShowMark, isShowLine, isShowIcon);
    }

    public HouseInfoItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        // Same attribute reading as the two-argument constructor; defStyleAttr goes only to super,
        // not to obtainStyledAttributes.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HouseInfoItemView);
        hint = typedArray.getString(R.styleable.HouseInfoItemView_house_hint);
        title = typedArray.getString(R.styleable.HouseInfoItemView_house_title);
        content = typedArray.getString(R.styleable.HouseInfoItemView_house_text);
        isShowIcon = typedArray.getBoolean(R.styleable.HouseInfoItemView_house_show_end_icon, false);
        isShowLine = typedArray.getBoolean(R.styleable.HouseInfoItemView_house_show_line, true);
        isShowMark = typedArray.getBoolean(R.styleable.HouseInfoItemView_house_show_mark, false);
        isCanInput = typedArray.getBoolean(R.styleable.HouseInfoItemView_house_can_input, true);
        typedArray.recycle();
        init(title, content, hint, isCanInput, isShowMark, isShowLine, isShowIcon);
    }

    private void initView() {
        // Attaches the inflated children directly to this view, so the findViewById calls below
        // resolve against that layout.
        LayoutInflater.from(getContext()).inflate(R.layout.house_item_info, this, true);
        mTitleTv = findViewById(R.id.owner_title_tv);
        mContentCv = findViewById(R.id.owner_content_cv);
        mMarkTv = findViewById(R.id.owner_mark_tv);
        mRightIconIv = findViewById(R.id.owner_end_iv);
        mLineView = findViewById(R.id.owner_line_view);
    }

    /**
     * Short form that passes empty content, so the field shows the common_null text, with the line
     * shown and the end icon hidden.
     */
    public HouseInfoItemView init(String title, String contentHint, boolean canInput, boolean isShowMark) {
        return init(title, "", contentHint, canInput, isShowMark, true, false);
    }

    public HouseInfoItemView init(String title, String content, String contentHint, boolean canInput, boolean isShowMark, boolean showLine, boolean showEndIcon) {
        mTitleTv.setText(title);
        // Content that StringUtils reports as empty is replaced by the common_null string resource
        // rather than left as given.
        if (StringUtils.isEmpty(content)) {
            mContentCv.setText(UIUtils.getString(R.string.common_null));
        } else {
            mContentCv.setText(content);
        }
        mContentCv.setHint(contentHint);
        // Flags are applied after the text, each through the same setter a caller would use.
        setIsCanInput(canInput);
        setShowMark(isShowMark);
        setShowLine(showLine);
        setShowIcon(showEndIcon);
        return this;
    }

    public HouseInfoItemView setShowIcon(boolean showEndIcon) {
        if (showEndIcon) {
            mRightIconIv.setVisibility(VISIBLE);
        } else {
            // INVISIBLE keeps the icon's space in the layout, while the mark and line setters use
            // GONE and release their space.
            mRightIconIv.setVisibility(INVISIBLE);
        }
        return this;
    }

    public HouseInfoItemView setShowMark(boolean isShowMark) {
        if (isShowMark) {
            mMarkTv.setVisibility(VISIBLE);
        } else {
            mMarkTv.setVisibility(GONE);
        }
        return this;
    }

    public HouseInfoItemView setShowLine(boolean isShowLine) {
        if (isShowLine) {
            mLineView.setVisibility(VISIBLE);
        } else {
            mLineView.setVisibility(GONE);
        }
        return this;
    }

    public HouseInfoItemView setIsCanInput(boolean canInput) {
        // canInput false disables the field and stops it taking focus from touch or keys, so it
        // cannot be typed into.
        mContentCv.setEnabled(canInput);
        mContentCv.setFocusableInTouchMode(canInput);
        mContentCv.setFocusable(canInput);
        return this;
    }

    public HouseInfoItemView setContent(String content) {
        if (StringUtils.isEmpty(content)) {
            // Same placeholder rule as init, but the string is read through this view's Context
            // instead of UIUtils.
            mContentCv.setText(getContext().getString(R.string.common_null));
        } else {
            mContentCv.setText(content);
        }
        return this;
    }

    public HouseInfoItemView setOnContentClickLisenter(OnClickListener onClickLisenter) {
        // Forces the field clickable and enabled even after setIsCanInput(false), while leaving
        // its focusable flags as they were, so taps reach the listener.
        mContentCv.setClickable(true);
        mContentCv.setEnabled(true);
        mContentCv.setOnClickListener(onClickLisenter);
        return this;
    }
}
