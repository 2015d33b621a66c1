package com.dornemex.re.housekeeper.widget.dialog;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dornemex.re.housekeeper.R;

/**
 * Shows one picture (a file path or URL) over the whole screen; a tap closes it.
 */
public class RxDialogScaleView extends RxDialog {
    private ImageView mImageView;

    public RxDialogScaleView(Context context) {
        super(context);
        setContentView(R.layout.k_dialog_scale_view);
        setFullScreen();
        mImageView = findViewById(R.id.iv_scale_image);
        mImageView.setOnClickListener(v -> dismiss());
        setCanceledOnTouchOutside(true);
    }

    public void setImage(String path) {
        Glide.with(mContext).load(path).into(mImageView);
    }
}
