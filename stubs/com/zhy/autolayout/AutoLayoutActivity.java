/*
 * Stand-in for AutoLayout (com.zhy.autolayout): the activity base class of the screens. It is an
 * AppCompatActivity that inflates the RelativeLayouts of its layouts as AutoRelativeLayout, so that
 * code which looks such a layout up as AutoRelativeLayout gets one.
 */
package com.zhy.autolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

public class AutoLayoutActivity extends AppCompatActivity {

    private static final String RELATIVE_LAYOUT = "RelativeLayout";

    @Nullable
    @Override
    public View onCreateView(@NonNull String name, @NonNull Context context, @NonNull AttributeSet attrs) {
        if (RELATIVE_LAYOUT.equals(name)) {
            return new AutoRelativeLayout(context, attrs);
        }
        return super.onCreateView(name, context, attrs);
    }
}
