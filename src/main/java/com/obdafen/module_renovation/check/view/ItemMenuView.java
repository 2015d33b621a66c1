/*
 * Builds a compound row with a left label and, on the right, either plain text or a clickable
 * button, configured from XML attributes in the RenovationCommonItemView styleable. Every
 * constructor chains to the three-argument one, which calls initView once to inflate the layout,
 * read the attributes and choose which right-hand view is visible. After that, setters change the
 * texts and setListener receives button clicks.
 */
package com.obdafen.module_renovation.check.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdafen.module_renovation.R;

public class ItemMenuView extends LinearLayout {
    private TextView tvLeft;
    private TextView tvRight;
    private TextView tvRightButton;

    /**
     * Null until setListener is called; button clicks before then are ignored.
     */
    private ItemMenuView.ClickBtn mListener;

    /**
     * Values of the renovation_item__right_type attribute: 0 shows the right text, 1 shows the
     * right button.
     */
    public static final int RIGHTTYPETEXT = 0;
    public static final int RIGHTTYPEBUTTON = 1;

    public ItemMenuView(Context context) {
        this(context,null);
    }

    public ItemMenuView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ItemMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        // Inflating with this as root attaches the layout's children to this LinearLayout, and the
        // returned view is this same view, so the lookups below search its new children.
        View view = View.inflate(context, R.layout.renovation_view_item_menu, this);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RenovationCommonItemView);
        String leftText = a.getString(R.styleable.RenovationCommonItemView_renovation_item_left_text);
        // Falls back to the textColor_alert_title color when the attribute is absent.
        int leftTestColor = a.getColor(R.styleable.RenovationCommonItemView_renovation_item_left_text_color, context.getResources().getColor(R.color.textColor_alert_title));

        // Defaults to the text variant when the attribute is absent.
        int rightType = a.getInt(R.styleable.RenovationCommonItemView_renovation_item__right_type, RIGHTTYPETEXT);

        String buttonText = a.getString(R.styleable.RenovationCommonItemView_renovation_item_right_button);
        // Recycle happens only after every attribute has been read, because the TypedArray must
        // not be used afterwards.
        a.recycle();

        tvLeft = view.findViewById(R.id.tv_left);
        tvRight = view.findViewById(R.id.tv_right);
        tvRightButton = view.findViewById(R.id.tv_rightButton);

        tvLeft.setText(leftText);
        tvLeft.setTextColor(leftTestColor);

        tvRightButton.setText(buttonText);
        // mListener is read at click time, so setListener can be called any time after
        // construction.
        tvRightButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null){
                    mListener.clickBtn();
                }
            }
        });
        switch (rightType) {
            case RIGHTTYPETEXT:
                tvRightButton.setVisibility(GONE);
                tvRight.setVisibility(VISIBLE);
                break;
            case RIGHTTYPEBUTTON:
                tvRightButton.setVisibility(VISIBLE);
                tvRight.setVisibility(GONE);
                break;
            // An unknown type leaves both views with the visibility the layout declares.
            default:
                break;

        }
    }

    public void setLeftText(String leftText){
        tvLeft.setText(leftText);
    }

    public void setLeftTextAndSize(String leftText, int leftTextSize){
        tvLeft.setText(leftText);
        // TextView.setTextSize treats the value as sp, so 16 means 16sp.
        tvLeft.setTextSize(leftTextSize);
    }

    public void setRightText(String rightText){
        tvRight.setText(rightText);
    }

    public void setRightText(String rightText,int textColor){
        // The color is applied before the text; both go to the right text view even when the
        // button variant is shown.
        tvRight.setTextColor(textColor);
        tvRight.setText(rightText);
    }

    public void setRightTextColor(int textColor){
        tvRight.setTextColor(textColor);
    }

    public void setListener(ItemMenuView.ClickBtn listener){
        this.mListener = listener;
    }

    public interface ClickBtn {
        void clickBtn();
    }

}
