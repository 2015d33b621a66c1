/*
 * Shows a layout with album, camera and cancel entries. Album and camera taps go through chose,
 * which dismisses and then passes 0 or 1 to the listener set by setChosePicListener; cancel only
 * dismisses.
 */
package com.obdafen.commonlib.customview;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.obdafen.commonlib.R;

/**
 * Bottom choice between the photo album and the camera. A choice dismisses the dialog and tells
 * the listener its position: 0 for the album, 1 for the camera.
 */
public class ChosePicDialog extends Dialog {

    public interface ChosePicListener {
        void goToChosePic(int position);
    }

    private static final int ALBUM = 0;
    private static final int CAMERA = 1;

    private final View mAlbumTv;
    private final View mGraphTv;
    private ChosePicListener mChosePicListener;

    public ChosePicDialog(Context context) {
        super(context, R.style.BaseDialogStyle);
        setContentView(R.layout.common_dialog_chose_pic);
        mAlbumTv = findViewById(R.id.chose_pic_album_tv);
        mGraphTv = findViewById(R.id.chose_pic_graph_tv);
        mAlbumTv.setOnClickListener(v -> chose(ALBUM));
        mGraphTv.setOnClickListener(v -> chose(CAMERA));
        findViewById(R.id.chose_pic_cancel_tv).setOnClickListener(v -> dismiss());
    }

    /**
     * With no listener set, a choice still closes the dialog and nothing else happens.
     */
    private void chose(int position) {
        dismiss();
        if (mChosePicListener != null) {
            mChosePicListener.goToChosePic(position);
        }
    }

    public void setChosePicListener(ChosePicListener chosePicListener) {
        mChosePicListener = chosePicListener;
    }

    /**
     * Hides the album entry; false shows it again. goneGraph does the same for the camera entry.
     */
    public void goneAlbum(boolean gone) {
        mAlbumTv.setVisibility(gone ? View.GONE : View.VISIBLE);
    }

    public void goneGraph(boolean gone) {
        mGraphTv.setVisibility(gone ? View.GONE : View.VISIBLE);
    }
}
