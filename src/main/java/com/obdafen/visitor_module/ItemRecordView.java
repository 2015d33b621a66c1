/*
 * A compound row view that inflates a layout holding a name label, a content label and a divider,
 * with setters that return this for chaining. The two-argument XML constructor inflates the
 * layout, then applies the item_name, item_content and divide_visibility attributes. The other
 * constructors inflate nothing, so init() or init(title, content) must run before any setter,
 * because only init fills the view fields the setters write through.
 */
package com.obdafen.visitor_module;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdafen.commonlib.utils.StringUtils;

/**
 * 访客记录详情Item
 */
public class ItemRecordView extends LinearLayout {
    private TextView nameTv;
    private TextView contentTv;
    private LinearLayout llRoot;
    private View divideView;
    private String titleName = "";
    private String content = "";
    private boolean isShowDivide;

    public ItemRecordView(Context context) {
        super(context);
    }

    public ItemRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // init has to come first because setNameText, setContentText and setDivideVisible below
        // use the views it looks up.
        init();
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ItemRecordView);
        titleName = typedArray.getString(R.styleable.ItemRecordView_item_name);
        content = typedArray.getString(R.styleable.ItemRecordView_item_content);
        isShowDivide = typedArray.getBoolean(R.styleable.ItemRecordView_divide_visibility, false);
        typedArray.recycle();
        // getString returns null for an attribute missing from the XML, so the check keeps
        // whatever text the inflated layout already shows.
        if (titleName != null) {
            setNameText(titleName);
        }
        if (content != null) {
            setContentText(content);
        }
        // With no divide_visibility attribute the default false makes the divider GONE, so it
        // takes no space.
        setDivideVisible(isShowDivide);
    }

    public ItemRecordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ItemRecordView init() {
        // Passing this with attachToRoot true adds another copy of the layout on each call, so
        // init should run once per view.
        LayoutInflater.from(getContext()).inflate(R.layout.visitor_item_record_view, this, true);
        nameTv = (TextView) findViewById(R.id.item_record_name);
        contentTv = (TextView) findViewById(R.id.item_record_content);
        llRoot = (LinearLayout) findViewById(R.id.item_record_ll);
        divideView = findViewById(R.id.item_record_divide);
        return this;
    }


    public ItemRecordView init(String titleName, String content) {
        init();
        setNameText(titleName);
        // Content that StringUtils.isEmpty reports as empty is shown as the common_null string
        // resource instead.
        if (!StringUtils.isEmpty(content)) {
            setContentText(content);
        } else {
            setContentText(getContext().getResources().getString(R.string.common_null));
        }
        return this;
    }


    public ItemRecordView setNameText(String title) {
        nameTv.setText(title);
        return this;
    }


    public ItemRecordView setContentText(String content) {
        contentTv.setText(content);
        return this;
    }

    public ItemRecordView setDivideVisible(boolean isVisible) {
        divideView.setVisibility(isVisible ? VISIBLE : GONE);
        return this;
    }
}
