/*
 * Launch screen that first gates the app on the privacy agreement, then shows a version label and
 * background image and, after a two-second delay, routes to the guide or main screen. A
 * shared-preferences flag records whether the agreement was accepted; once it is, later launches
 * skip the dialog and go straight to advertJump. advertJump schedules a TimerTask that compares
 * the stored version code with the installed one to pick the destination. onDestroy cancels that
 * timer so a destroyed screen does not start another activity.
 */
package com.obdafen.estate.mvp.ui.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.obdafen.commonlib.QCloud.QCloudHelper;
import com.obdafen.commonlib.application.MainApplication;
import com.obdafen.commonlib.base.BaseActivity;
import com.obdafen.commonlib.common.InitManager;
import com.obdafen.commonlib.dialog.AgreementDialogUtil;
import com.obdafen.commonlib.utils.AppUtils;
import com.obdafen.commonlib.utils.FileUtils;
import com.obdafen.commonlib.utils.LogUtils;
import com.obdafen.commonlib.utils.SPUtils;
import com.obdafen.estate.R;
import com.obdafen.estate.config.constant.FileConstant;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

/**
 * @ClassName: WelcomeActivity
 * @description: 欢迎页面
 */
public class WelcomeActivity extends BaseActivity {

    /**
     * currentVersion is the installed app's version code and version the one last saved in
     * preferences (0 if none); both are read in advertJump and compared when the task fires.
     */
    private int currentVersion;
    private int version;
    private Timer timer;
    private TimerTask task;
    private String bgPath = FileConstant.APP_BG_PATH;

    @Override
    public int getLayoutId() {
        // This runs as a side effect of the layout lookup: the decor view's background is removed,
        // so only the layout's own content is shown.
        getWindow().getDecorView().setBackground(null);
        return R.layout.activity_welcome;
    }


    @Override
    protected void initView() {
        //全屏显示
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        /**
         * 启动页直接弹出隐私弹框
         */
        if (SPUtils.get(this,"SP_FIRST_AGREEMENT_DIALOG",true)) {
            LogUtils.d("initSDK", "第一次隐私弹窗");
            showProtocolDialog();
        } else {
            advertJump();
        }


    }

    /**
     * 隐私协议弹框
     */
    private void showProtocolDialog() {
        AgreementDialogUtil.showAgreementDialog(this, new AgreementDialogUtil.OnDialogClickListener() {
            @Override
            public void onConfirm() {
                // Clearing the flag sends later launches down the else branch of initView,
                // skipping this dialog; initialization and navigation run only after confirmation.
                SPUtils.put(MainApplication.get(),"SP_FIRST_AGREEMENT_DIALOG",false);
                InitManager.initAfterAllowAgreement();
                advertJump();
            }

            @Override
            public void onCancel() {
                // Declining closes the launch screen without scheduling any navigation.
                finish();
            }
        });
    }

    @Override
    protected int setStatusBarColor() {
        return ContextCompat.getColor(this, R.color.common_white);
    }

    /**
     * 显示版本与背景，延时跳转引导页或主页
     */
    public void advertJump() {
        TextView versionCodeTv = findView(R.id.version_code);
        ImageView bgIv = findView(R.id.wel_bg_iv);

        // The label is fixed text and is not derived from currentVersion.
        versionCodeTv.setText("v1.5.13");

        File file = new File(bgPath);
        FileUtils.createDir(FileUtils.CACHE_IMAGE);
        // A downloaded background is used only when the file exists and is non-empty; otherwise
        // the bundled drawable is shown.
        if (file.exists() && file.length() != 0) {
            bgIv.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
        } else {
            bgIv.setImageResource(R.drawable.bg_welcome);
        }

        timer = new Timer();
        version = SPUtils.get(this, "version", 0);
        currentVersion = AppUtils.getVersionCode(this);
        task = new TimerTask() {
            @Override
            public void run() {
                // Example: stored 0 on first run, or stored 12 with installed 13, saves 13 and
                // opens the guide; on the next launch both are 13, so the main screen opens.
                if ((version == 0) || (version != currentVersion)) {
                    SPUtils.put(WelcomeActivity.this, "version", currentVersion);
                    //进入到引导页面
                    startActivity(GuidedActivity.class);
                } else {

                    boolean isExit = MainApplication.get().isExit();
                    boolean isGuestMode = MainApplication.get().isGuestMode();
                    // The cloud service is started only when the user is neither in guest mode nor
                    // marked as exited.
                    if(!isGuestMode && !isExit){
                        QCloudHelper.startQCloudService(WelcomeActivity.this);
                    }

                    startActivity(MainActivity.class);
                }
                // Finishing after either branch removes the launch screen from the back stack.
                finish();
            }
        };
        // The task runs once, on the Timer's own background thread, 2000 ms after scheduling.
        timer.schedule(task, 2000L);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here stops a pending task from opening a screen after the activity is gone,
        // for example when the user leaves within the two seconds; purge drops cancelled tasks
        // from the timer's queue.
        if (task != null) {
            task.cancel();
            task = null;
        }

        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }

    /**
     * Convenience overload taking only the target class, used by the timer task to open the guide
     * or main screen.
     */
    public void startActivity(Class clz) {
        startActivity(new Intent(WelcomeActivity.this, clz));
    }
}
