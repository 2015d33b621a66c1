/*
 * A popup with two actions, download and upload, each reported to an optional listener set by the
 * caller. Download goes through a confirmation dialog first, and its listener fires only when that
 * dialog is confirmed, while upload fires its listener at once. In both cases the popup dismisses
 * itself right after the tap.
 */
package com.dornemex.re.housekeeper.widget.dialog;

import android.content.Context;
import android.view.View;

import com.dornemex.re.housekeeper.R;

import razerdp.basepopup.BasePopupWindow;

public class BatchPopup extends BasePopupWindow {

    private DownloadListener mDownloadListener;
    private UploadListener mUploadListener;

    private ConfirmDialog mConfirmDialog;

    public BatchPopup(Context context) {
        super(context);
        findViewById(R.id.tv_download).setOnClickListener(v -> {
            // The confirmation dialog is built on the first download tap and reused on later ones.
            // Its confirm lambda reads mDownloadListener when confirm is pressed, not when the
            // dialog was built, so a listener set later is still used.
            if (null == mConfirmDialog) {
                mConfirmDialog = new ConfirmDialog.Builder()
                        .setContent(context.getString(R.string.makesure_db_download_tips_hint))
                        .setConfirmListener(() -> {
                            if (mDownloadListener != null) {
                                mDownloadListener.onDownload();
                            }
                            mConfirmDialog.dismiss();
                        }).build(context);
            }
            mConfirmDialog.show();
            dismiss();
        });
        findViewById(R.id.tv_upload).setOnClickListener(v -> {
            if (mUploadListener != null) mUploadListener.onUpload();
            dismiss();
        });
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.k_popup_batch);
    }

    public void setOnDownloadListener(DownloadListener listener) {
        mDownloadListener = listener;
    }

    public void setOnUploadListener(UploadListener listener) {
        mUploadListener = listener;
    }

    public interface DownloadListener {
        void onDownload();
    }

    public interface UploadListener {
        void onUpload();
    }
}
