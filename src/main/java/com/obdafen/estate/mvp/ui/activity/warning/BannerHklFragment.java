/*
 * Starts a player on a URL passed in the fragment arguments, but only once the fragment is
 * resumed, and saves player screenshots to the gallery. lazyInit reads the URL and queues message
 * 1 for one second later. The handler starts playback if the fragment is resumed and otherwise
 * retries every 500 ms. onPause pauses the player and drops queued messages while isStartPending
 * stays true, so onResume queues the start again at once. initView registers this fragment as the
 * host activity's cut listener, so the host must be an IscNewDetailActivity.
 */
package com.obdafen.estate.mvp.ui.activity.warning;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;

import com.obdafen.commonlib.base.BaseLazyFragment;
import com.obdafen.commonlib.utils.FileUtils;
import com.obdafen.estate.R;
import com.obdafen.estate.module_ezsdk.view.HkPlayerView;
import com.obdafen.estate.mvp.ui.activity.hikvision.IscNewDetailActivity;

public class BannerHklFragment extends BaseLazyFragment implements IscNewDetailActivity.HkVideoViewCutListener {

    private HkPlayerView mPlayer;
    private String imageUrl;
    /**
     * Set true in onResume and false in onPause; the handler reads it to choose between starting
     * playback and retrying.
     */
    private boolean isRusume = false;
    /**
     * True from lazyInit until the handler starts playback.
     */
    private boolean isStartPending = false;

    @Override
    protected void initView(View view) {
        mPlayer = view.findViewById(R.id.player);
        ((IscNewDetailActivity) getActivity()).setmHkVideoViewCutListener(this);
    }

    @Override
    public int setLayoutId() {
        return R.layout.fragment_hk_banner;
    }

    @Override
    public void lazyInit() {
        Bundle args = getArguments();
        if (args != null) {
            imageUrl = args.getString("imageUrl");
        }
        isStartPending = true;
        mHandler.sendEmptyMessageDelayed(1, 1000);
    }

    @Override
    public void onResume() {
        super.onResume();
        //用于重新开始播放
        mPlayer.onResume();
        isRusume = true;
        // Example: lazyInit at 0 ms queues the start for 1000 ms, and a pause at 400 ms removes
        // it, so this resend is what still lets playback start.
        if (isStartPending && !mHandler.hasMessages(1)) {
            mHandler.sendEmptyMessage(1);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        //用于应在跳转其他页面之前时暂停播放
        mPlayer.onPause();
        isRusume = false;
        // Clears every queued message, including a pending start, so no start fires while paused.
        mHandler.removeCallbacksAndMessages(null);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        mPlayer.onDestroy();

    }

    /**
     * 截图
     */
    @Override
    public void onCutClick(View view) {
        //获得截图保存路径
        String filePath = FileUtils.getCaptureImagePath(getContext());
        // The gallery insert and scan broadcast run only when the capture call reports success,
        // and any exception in them is only logged.
        if (mPlayer.executeCaptureEvent(filePath)) {
            try {
                Bitmap bitmap = BitmapFactory.decodeFile(filePath);
                MediaStore.Images.Media.insertImage(getContext().getContentResolver(),
                        bitmap, FileUtils.getFileName("cut"), null);
                getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + filePath)));
            } catch (Exception e) {
                Log.d("print", "onClick: ---e.getMessage()---" + e.getMessage());
            }
        }
    }

    // 页面可见后才开始播放，否则每 500ms 重试
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                if (isRusume) {
                    // Clearing the queue first drops any duplicate start message, so cutPlayerUri
                    // runs once for each pending start.
                    mHandler.removeCallbacksAndMessages(null);
                    isStartPending = false;
                    mPlayer.cutPlayerUri(imageUrl);
                } else {
                    mHandler.sendEmptyMessageDelayed(1, 500);
                }
            }
        }
    };

}
