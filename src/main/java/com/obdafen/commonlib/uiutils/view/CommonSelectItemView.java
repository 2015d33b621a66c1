/*
 * A form row widget that inflates a fixed layout and shows either a clickable selection row (a
 * name, a value text and an arrow) or an inline edit field with its own arrow button. Which one is
 * shown depends on a mode read from XML attributes or set later. The mode stored in
 * currentItemVisible decides which part is visible, which part setEnableItem affects, and which
 * part getText and setText read or write. Click handlers are wired once at inflation and read the
 * listener fields at click time, so listeners may be set at any point after construction.
 */
package com.obdafen.commonlib.uiutils.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

import com.obdafen.commonlib.R;
import com.obdafen.commonlib.utils.EmojiInputFilter;
import com.obdafen.commonlib.utils.LengthFilter;

public class CommonSelectItemView extends LinearLayout {

    /**
     * Mode values for currentItemVisible and the common_current_item_visible attribute: CONTAINER
     * shows the selection row, EDITTEXT shows the edit field.
     */
    public static final int CONTAINER = 0;
    public static final int EDITTEXT = 1;

    /**
     * The visibility code tests this against EDITTEXT, while getText and setText test it against
     * CONTAINER, so the two agree only when it holds 0 or 1.
     */
    private int currentItemVisible;
    private LinearLayout rlContainer;
    private RelativeLayout rlEdit;
    private TextView tvName;
    public TextView tvProperty;
    private AppCompatEditText editView;
    private ImageView rightArrow;
    private ImageView rightEditArrow;
    private OnContainerClickListener onContainerClickListener;
    private OnEditRightArrowClickListener onEditRightArrowClickListener;

    public interface OnContainerClickListener {
        void onContainerClick(View view);
    }

    public interface OnEditRightArrowClickListener {
        void onEditRightClick(View view);
    }

    public CommonSelectItemView(Context context) {
        this(context, null);
    }

    public CommonSelectItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonSelectItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        // With this as root, inflate attaches the layout and returns this view itself, so view
        // below is the widget, not the inner layout, and it is also what the click listeners pass
        // on.
        final View view = inflate(context, R.layout.common_select_item_view, this);
        TypedArray typedArray =  context.obtainStyledAttributes(attrs, R.styleable.CommonSelectItemView);
        boolean enableItem = typedArray.getBoolean(R.styleable.CommonSelectItemView_common_enable_item, true);
        boolean itemLeftTextVisible = typedArray.getBoolean(R.styleable.CommonSelectItemView_common_red_flag_visible, false);
        currentItemVisible = typedArray.getInt(R.styleable.CommonSelectItemView_common_current_item_visible, CONTAINER);
        int selectInputType = typedArray.getInt(R.styleable.CommonSelectItemView_common_selectInputType, 0);
        String selectItemName = typedArray.getString(R.styleable.CommonSelectItemView_common_select_item_name);
        String editHint = typedArray.getString(R.styleable.CommonSelectItemView_common_edit_hint);
        int editLength = typedArray.getInt(R.styleable.CommonSelectItemView_common_edit_length, 100);
        // Every attribute is copied into locals before recycle, because the TypedArray must not be
        // read after it is recycled.
        typedArray.recycle();
        tvProperty = view.findViewById(R.id.tv_property);
        tvName = view.findViewById(R.id.tv_name);
        TextView tvLeft = view.findViewById(R.id.tv_left);
        rlContainer = view.findViewById(R.id.rl_container);
        rlEdit = view.findViewById(R.id.rl_edit);
        editView = view.findViewById(R.id.edit_view_common);
        editView.setHint(editHint);

        // Emoji input is filtered first, then the length cap from common_edit_length, which is 100
        // when the attribute is absent.
        InputFilter[] filters1 = new InputFilter[2];
        filters1[0] = new EmojiInputFilter();
        // 长度限制
        filters1[1] = new LengthFilter(editLength);
        editView.setFilters(filters1);

        // The name label shares the edit hint, which only shows while the label text is empty.
        tvName.setHint(editHint);

        // 点击事件
        rlContainer.setOnClickListener(v -> {
            if (onContainerClickListener != null) {
                // Passes the whole widget rather than the tapped row, so one listener can tell
                // several rows apart by identity.
                onContainerClickListener.onContainerClick(view);
            }
        });

        rightArrow = view.findViewById(R.id.iv_right_arrow);
        rightEditArrow = view.findViewById(R.id.iv_right_edit_arrow);
        rightEditArrow.setOnClickListener(view1 -> {
            if (onEditRightArrowClickListener != null) {
                onEditRightArrowClickListener.onEditRightClick(view);
            }
        });

        // Any mode other than EDITTEXT takes the row branch. A disabled row also loses its arrow
        // here, and setEnableItem later does not bring the arrow back, so use setRightArrowVisible
        // for that.
        if (currentItemVisible != EDITTEXT) {
            // 显示条目,否则显示输入框
            rlContainer.setVisibility(VISIBLE);
            rlEdit.setVisibility(GONE);
            if (!enableItem) {
                rlContainer.setEnabled(false);
                rightArrow.setVisibility(GONE);
            }
        } else {
            rlContainer.setVisibility(GONE);
            rlEdit.setVisibility(VISIBLE);
            editView.clearFocus();
            if (!enableItem) {
                editView.setEnabled(false);
            }
        }

        //输入框类型
        switch (selectInputType) {
            // Types 1 and 2 replace the whole filter array, so the emoji filter and the configured
            // length are dropped and input is capped at 11 characters. Any other value keeps both
            // filters and uses a plain text keyboard.
            case 1:
                editView.setInputType(InputType.TYPE_CLASS_PHONE);
                editView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
                break;
            case 2:
                editView.setInputType(InputType.TYPE_CLASS_NUMBER);
                editView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
                break;
            case 0:
            default:
                editView.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
        }

        // 是否显示必填
        tvLeft.setVisibility(itemLeftTextVisible ? VISIBLE : GONE);

        // 条目名称
        tvName.setText(selectItemName);
    }

    /**
     * Only visibility is redone. The enabled state is not carried across to the newly shown part,
     * so call setEnableItem again after switching if it should match.
     */
    public void setCurrentItemVisible(int visible) {
        currentItemVisible = visible;
        currentItemVisible();
    }

    private void currentItemVisible() {
        if (currentItemVisible != EDITTEXT) {
            // 显示条目,否则显示输入框
            rlContainer.setVisibility(VISIBLE);
            rlEdit.setVisibility(GONE);
        } else {
            rlContainer.setVisibility(GONE);
            rlEdit.setVisibility(VISIBLE);
            editView.clearFocus();
        }
    }

    // 设置条目是否可用
    public void setEnableItem(boolean enable) {
        // Acts only on the part visible in the current mode, so calling it before
        // setCurrentItemVisible leaves the other part unchanged.
        if (currentItemVisible != EDITTEXT) {
            rlContainer.setEnabled(enable);
        } else {
            editView.setEnabled(enable);
        }
    }

    public void setPropertyText(String text) {
        tvProperty.setText(text);
    }

    /**
     * Returns an empty string, never null, when the label has no text.
     */
    public String getPropertyText() {
        if (!TextUtils.isEmpty(tvProperty.getText())) {
            return tvProperty.getText().toString();
        }

        return "";
    }

    public String getText() {
        // Row text is returned as shown, while edit text is trimmed: for example "  12 " in the
        // field comes back as "12". Empty text in either mode yields "".
        if (currentItemVisible == CONTAINER) {
            if (!TextUtils.isEmpty(tvProperty.getText())) {
                return tvProperty.getText().toString();
            }
        } else {
            if (!TextUtils.isEmpty(editView.getText())) {
                return editView.getText().toString().trim();
            }
        }
        return "";
    }

    public void setText(String text) {
        if (currentItemVisible == CONTAINER) {
            tvProperty.setText(text);
        } else {
            editView.setText(text);
        }
    }

    /**
     * Writes the edit field whatever the mode, unlike setText.
     */
    public void setEditText(String string) {
        editView.setText(string);
    }

    public String getEditText() {
        if (!TextUtils.isEmpty(editView.getText())) {
            return editView.getText().toString().trim();
        }
        return "";
    }

    /**
     * Targets the selection-row arrow. setRightArrowVisibility and setRightArrowEnable below
     * target the edit-field arrow instead.
     */
    public void setRightArrowVisible(boolean visible) {
        rightArrow.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setOnContainerClickListener(OnContainerClickListener listener) {
        onContainerClickListener = listener;
    }

    /**
     * Takes a View visibility constant such as VISIBLE, INVISIBLE or GONE, unlike the boolean form
     * above.
     */
    public void setRightArrowVisibility(int visibility) {
        rightEditArrow.setVisibility(visibility);
    }

    public void setRightArrowEnable(boolean enabled) {
        rightEditArrow.setEnabled(enabled);
    }

    public void setOnEditRightArrowClickListener(OnEditRightArrowClickListener listener) {
        onEditRightArrowClickListener = listener;
    }

}
