/*
 * A labelled input row that inflates a fixed layout and fills a required mark, a name and a hint
 * from XML attributes. It sets the input filters and keyboard type once, during construction.
 * Afterwards only the name size can be changed and the typed text read back.
 */
package com.obdafen.commonlib.uiutils.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.obdafen.commonlib.R;
import com.obdafen.commonlib.utils.EmojiInputFilter;
import com.obdafen.commonlib.utils.LengthFilter;

public class ItemInputView extends LinearLayout {

    private TextView tvXing;
    private TextView tvLeft;
    private EditText etInput;

    public static final int CONTAINER = 0;
    public static final int EDITTEXT = 1;

    public ItemInputView(Context context) {
        this(context, null);
    }

    public ItemInputView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ItemInputView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        // Passing this as root attaches the layout and returns this view, so the lookups below run
        // against the widget itself.
        final View view = inflate(context, R.layout.common_item_input_view, this);
        TypedArray typedArray =  context.obtainStyledAttributes(attrs, R.styleable.ItemInputView);
        boolean isRedXing = typedArray.getBoolean(R.styleable.ItemInputView_red_xing, false);
        String itemName = typedArray.getString(R.styleable.ItemInputView_item_input_name);
        int inputType = typedArray.getInt(R.styleable.ItemInputView_item_input_type, 0);
        String itemHint = typedArray.getString(R.styleable.ItemInputView_item_input_hint);
        int inputLength = typedArray.getInt(R.styleable.ItemInputView_item_input_length, 100);
        // Values are read into locals first, since the TypedArray must not be used after recycle.
        // The length defaults to 100 and the type to 0.
        typedArray.recycle();

        // 红色星号 名称 输入框内容
        tvXing = view.findViewById(R.id.tv_xing);
        tvLeft = view.findViewById(R.id.tv_left);
        etInput = view.findViewById(R.id.et_input);

        tvXing.setVisibility(isRedXing ? VISIBLE : GONE);
        tvLeft.setText(itemName);
        etInput.setHint(itemHint);
        InputFilter[] filters1 = new InputFilter[2];
        filters1[0] = new EmojiInputFilter();
        filters1[1] = new LengthFilter(inputLength);
        // Emoji filtering runs before the length cap.
        etInput.setFilters(filters1);

        //输入框类型
        switch (inputType) {
            // Types 1 and 2 replace the filter array, dropping the emoji filter and the configured
            // length in favour of an 11-character limit. Other values keep both filters with a
            // text keyboard.
            case 1:
                etInput.setInputType(InputType.TYPE_CLASS_PHONE);
                etInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
                break;
            case 2:
                etInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                etInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
                break;
            case 0:
            default:
                etInput.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
        }
    }

    /**
     * TextView.setTextSize with a bare float reads the value in scaled pixels.
     */
    public void setItemNameSize(float size) {
        tvLeft.setTextSize(size);
    }

    /**
     * Leading and trailing spaces are removed, so a field holding only spaces returns an empty
     * string.
     */
    public String getInput() {
        return etInput.getText().toString().trim();
    }

}
