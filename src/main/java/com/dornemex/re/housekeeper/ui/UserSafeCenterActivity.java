/*
 * Runs the safety-settings screen: phone and password changes, a gesture-lock switch, clearing
 * check-room tables and the data cache, a broadcast that stops running tasks, and an app-version
 * check. A click on the gesture box is undone at once; the box launches an edit or verify screen
 * instead. onActivityResult then stores or blanks the gesture password and sets the box. The
 * version check runs on a background thread and hands its result to a main-thread Handler. It runs
 * once at start without a popup and again with one on tap. A completed phone change finishes this
 * screen with RESULT_OK so that its caller can react.
 */
package com.dornemex.re.housekeeper.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.ctr.NetController;
import com.dornemex.re.housekeeper.improve.login.view.FindPswActivity;
import com.dornemex.re.housekeeper.improve.utils.DataCleanManager;
import com.dornemex.re.housekeeper.model.AppVersionEntity;
import com.dornemex.re.housekeeper.utils.ConstantUtil;
import com.dornemex.re.housekeeper.utils.LogUtils;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;
import com.dornemex.re.housekeeper.utils.NetResult;
import com.dornemex.re.housekeeper.utils.TextUtil;
import com.dornemex.re.housekeeper.utils.VersionUtil;
import com.dornemex.re.housekeeper.widget.AppVersionPopupView;
import com.dornemex.re.housekeeper.widget.ClearTablePopupView;
import com.dornemex.re.housekeeper.widget.dialog.LoadingDialog;
import com.dornemex.re.housekeeper.widget.gesture.GestureEditActivity;
import com.dornemex.re.housekeeper.widget.gesture.GestureVerifyActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

/**安全中心**/
public class UserSafeCenterActivity extends Activity {
    /**
     * Starts the screen without a request code, so a caller using this launcher gets no result
     * back.
     */
    public static void show(Context context) {
        context.startActivity(new Intent(context, UserSafeCenterActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_safe_center);
        mUploadLogView = findViewById(R.id.lyt_user_safe_center_upload_log);
        mWorkOrderSoundView = findViewById(R.id.lyt_user_safe_center_work_order_sound);
        mWorkOrderSoundView.setOnClickListener(v ->
                WorkOrderSoundActivity.show(this));


        mLoadingDialog = new LoadingDialog(this);

        initTitleButtonBar();
        initWindow();

        // Must follow initWindow, where mTvCacheSize is assigned. Called any earlier, the null
        // dereference would be caught below and the size label left unset.
        initCacheSize();
    }

    /**
     * Shows the total cleanable data size as a string from DataCleanManager. It also runs after
     * each clear, so the label follows the emptied cache. Any exception is printed and the label
     * stays as it was.
     */
    private void initCacheSize() {
        try {
            String totalSizeString = DataCleanManager.getTotalDataSize(getApplicationContext());
            mTvCacheSize.setText(totalSizeString);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initTitleButtonBar() {
        TextView titleTv = (TextView) findViewById(R.id.tv_title);
        titleTv.setText(R.string.user_safe_center);

        View backview = findViewById(R.id.btn_back);
        backview.setVisibility(View.VISIBLE);
        backview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserSafeCenterActivity.this.finish();
            }
        });
    }

    /**
     * 初始界面**
     */
    private void initWindow() {
        mShutdownTask = findViewById(R.id.shutdown_task);

        TextView phoneNum = (TextView) findViewById(R.id.tv_modify_phone);
        phoneNum.setText(LoginStoreUtil.getPhone(this));

        findViewById(R.id.lyt_user_safe_center_modify_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent go = new Intent();
                go.setClass(UserSafeCenterActivity.this, ModifyPhoneTipsActivity.class);
                // A RESULT_OK from this screen makes onActivityResult finish this activity too,
                // which UserCenterActivity then sees under its request code 34.
                startActivityForResult(go, ConstantUtil.ON_ACTIVITY_RESULT_TARGET_FOR_MODIFY_PHONE_ACTIVITY);
            }
        });

        findViewById(R.id.lyt_user_safe_center_modify).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent go = new Intent();
                go.setClass(UserSafeCenterActivity.this, FindPswActivity.class);
                go.putExtra("from", 1);
                go.putExtra("bFromUserSafeCenterActivity", true);
                startActivity(go);
            }
        });

        final CheckBox touchCb = (CheckBox) findViewById(R.id.cb_touch);
        final CheckBox gestureCb = (CheckBox) findViewById(R.id.cb_gesture);

        touchCb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        gestureCb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checked after the click means the user is turning the lock on, so a new gesture
                // is recorded. Unchecked means turning it off, which first requires verifying the
                // current gesture.
                if (gestureCb.isChecked()) {
                    Intent go = new Intent();
                    go.setClass(UserSafeCenterActivity.this, GestureEditActivity.class);
                    startActivityForResult(go, ConstantUtil.ON_ACTIVITY_RESULT_TARGET_FOR_GESTURE_EDIT_ACTIVITY);
                } else if (!gestureCb.isChecked()) {
                    Intent go = new Intent();
                    go.setClass(UserSafeCenterActivity.this, GestureVerifyActivity.class);
                    startActivityForResult(go, ConstantUtil.ON_ACTIVITY_RESULT_TARGET_FOR_GESTURE_VERIFY_ACTIVITY);
                }
                // The box is put back to its state before the click. onActivityResult sets it from
                // the outcome, and only on RESULT_OK.
                gestureCb.setChecked(!gestureCb.isChecked());
            }
        });

        // An empty stored gesture password means the lock is off. Both a successful verify here
        // and a logout in UserCenterActivity write "", so either leaves the box unchecked the next
        // time the screen opens.
        String gesturePassword = LoginStoreUtil.getGesturePassword(this);
        if (gesturePassword.equals("")) {
            gestureCb.setChecked(false);
        } else {
            gestureCb.setChecked(true);
        }


        findViewById(R.id.lyt_user_safe_center_clear_check_room_table).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClearTablePopupView clearPopup = new ClearTablePopupView(UserSafeCenterActivity.this, false);
                clearPopup.showAtLocation((View) findViewById(R.id.lyt_parent), Gravity.CENTER, 0, 0);
            }
        });

        mIvClearCache = findViewById(R.id.iv_clear_cache);
        mTvCacheSize = findViewById(R.id.tv_cache_size);
        findViewById(R.id.clear_cache).setOnClickListener(view -> {
            // If uncommitted task data exists, the user must confirm first, because clearing also
            // removes those tasks. Otherwise clearing starts straight away.
            if (DataCleanManager.isUncommittedDbExists()) {
                new AlertDialog.Builder(UserSafeCenterActivity.this)
                        .setTitle("注意")
                        .setMessage("清除缓存会清空未提交任务,是否继续?")
                        .setPositiveButton("确定", (dialog, which) -> clearCache())
                        .setNegativeButton("取消", (dialog, which) -> dialog.dismiss()).show();
            } else {
                clearCache();
            }
        });

        // The broadcast is sent without waiting, and the toast appears immediately rather than
        // after any receiver has stopped its tasks.
        mShutdownTask.setOnClickListener(v -> {
            // 广播通知停止所有任务
            sendBroadcast(new Intent("action_shutdown_task_all"));
            LogUtils.d("发送停止所有任务广播");
            Toast.makeText(UserSafeCenterActivity.this, "任务停止成功,可以重新上传任务!", Toast
                    .LENGTH_SHORT)
                    .show();
        });

        TextView appVersionTv = (TextView) findViewById(R.id.tv_app_version);
        // The label is "V" followed by the version name, for example "V5.60" when the name is
        // "5.60".
        appVersionTv.setText("V" + VersionUtil.getAppVersionName(this));

        findViewById(R.id.lyt_user_safe_center_app_version).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap checks again with showPopup true, so the user sees either the update popup
                // or a "latest version" toast. The start-up call below only sets the badge or
                // reports a network error.
                getAppVersion(true);
            }
        });

        getAppVersion(false);
    }

    private AlertDialog mUploadLogDialog;

    private LoadingDialog mLoadingDialog;
    private View mWorkOrderSoundView;
    private View mUploadLogView;
    private View mShutdownTask;
    private ImageView mIvClearCache;
    private TextView mTvCacheSize;

    private RotateAnimation rotateAnimation;

    /**
     * DataCleanManager.clearAllData runs inside Observable.create. Both subscribeOn and observeOn
     * use the main thread, so the clearing itself runs on the UI thread. doOnSubscribe shows and
     * spins the icon before clearing starts. delay then holds the single "" emission and the
     * completion back 600 ms. onNext refreshes the size label, and after completion doFinally
     * hides the icon, cancels the spin and shows the success toast.
     */
    private void clearCache() {
        Observable.create((ObservableOnSubscribe<String>) emitter -> {
            DataCleanManager.clearAllData(this);
            emitter.onNext("");
            emitter.onComplete();
        }).doOnSubscribe(disposable -> {
            mIvClearCache.setVisibility(View.VISIBLE);
            // The animation is built only once and reused on later clears. It turns the icon a
            // full 0–360° about its own centre every 380 ms, without easing, and repeats until
            // doFinally cancels it.
            if (rotateAnimation == null) {
                rotateAnimation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, .5F, Animation.RELATIVE_TO_SELF, .5F);
                LinearInterpolator lir = new LinearInterpolator();  // 不停顿
                rotateAnimation.setInterpolator(lir);
                rotateAnimation.setDuration(380);//设置动画持续时间
                rotateAnimation.setRepeatCount(Animation.INFINITE);//设置重复次数
                rotateAnimation.setRepeatMode(Animation.RESTART);
            }
            mIvClearCache.startAnimation(rotateAnimation);
        }).subscribeOn(AndroidSchedulers.mainThread())
                .delay(600, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                    mIvClearCache.setVisibility(View.GONE);
                    if (rotateAnimation != null) {
                        rotateAnimation.cancel();
                    }
                    Toast.makeText(UserSafeCenterActivity.this, R.string.user_safe_center_clear_cache_suc_hint, Toast.LENGTH_SHORT).show();

                })
                .subscribe(o -> {
                    initCacheSize();
                });
    }


    /**
     * 获取版本号
     *
     * @param showPopup 获取到新版本号是否弹出提示
     */
    private void getAppVersion(final boolean showPopup) {
        // tv_level is the badge that is made visible when an update applies.
        final TextView newTv = (TextView) findViewById(R.id.tv_level);

        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // This instance is only a default; case 2 replaces it with the message payload.
                NetResult result = new NetResult();

                switch (msg.what) {
                    // Value 0 covers both a non-success status and an exception in the worker
                    // thread. A new Message's what starts at 0, and the catch block leaves it
                    // unchanged.
                    case 0:
                        Toast.makeText(UserSafeCenterActivity.this, getString(R.string.net_error_hint), Toast.LENGTH_SHORT).show();
                        break;
                    case 2:
                        result = (NetResult) msg.obj;
                        AppVersionEntity app = (AppVersionEntity) result.data;
                        // An update applies only if the reply's success field is "true", the
                        // version is non-empty, and VersionUtil reports a recommended or an
                        // enforced version. Otherwise the badge is hidden.
                        if (app.resultEntity.success.equals("true") && !TextUtil.isNull(app.version) && (VersionUtil.hasRecommendVersion(UserSafeCenterActivity.this, app) || VersionUtil.hasEnforceVersion(UserSafeCenterActivity.this, app))) {
                            newTv.setVisibility(View.VISIBLE);
                            if (showPopup) {
                                showAppVersionPopup(app);
                            }
                        } else {
                            newTv.setVisibility(View.GONE);
                            if (showPopup) {
                                Toast.makeText(UserSafeCenterActivity.this, getString(R.string.app_version_is_new), Toast.LENGTH_SHORT).show();
                            }
                        }
                        break;
                }
            }

            private void test() {
                AppVersionEntity app = new AppVersionEntity();
                app.version = "5.60";
                app.minVersion = "5.02";
                app.description = "entity.version = " + app.version + "\nentity.minVersion= " + app.minVersion;
                app.downloadUrl = "http://www.baidu.com";

                String version = VersionUtil.getPassVersionName(UserSafeCenterActivity.this);

                if (!version.equals(app.version) && (VersionUtil.hasRecommendVersion(UserSafeCenterActivity.this, app) || VersionUtil.hasEnforceVersion(UserSafeCenterActivity.this, app))) {
                    showAppVersionPopup(app);
                }
            }

            private void showAppVersionPopup(AppVersionEntity entity) {
                AppVersionPopupView popup = new AppVersionPopupView(UserSafeCenterActivity.this, false, entity);
                popup.showAtLocation((View) findViewById(R.id.lyt_parent), Gravity.CENTER, 0, 0);
            }
        };

        // Each call creates its own Handler and thread. The network request runs off the main
        // thread, and its result reaches the views only through that handler.
        new Thread() {
            @Override
            public void run() {
                Message msg = new Message();
                try {
                    NetController ctr = new NetController(UserSafeCenterActivity.this);

                    NetResult result = ctr.getAppVersion();

                    // On success the status value itself becomes msg.what and the result is
                    // attached. The handler's case 2 reads that payload.
                    if (result.status == ConstantUtil.STATUS_SUCCESS) {
                        msg.what = result.status;
                        msg.obj = result;
                    } else {

                        //无网络的情况提示,连接服务器失败
                        msg.what = 0;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                handler.sendMessage(msg);
            }
        }.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }

        // The box is set here from the outcome, matching the revert done in its click listener.
        CheckBox gestures = (CheckBox) findViewById(R.id.cb_gesture);
        switch (requestCode) {
            case ConstantUtil.ON_ACTIVITY_RESULT_TARGET_FOR_MODIFY_PHONE_ACTIVITY:
                // Finishing with RESULT_OK hands the phone change to UserCenterActivity's
                // request-code-34 branch, which then closes that screen too.
                setResult(RESULT_OK);
                finish();
                break;
            case ConstantUtil.ON_ACTIVITY_RESULT_TARGET_FOR_GESTURE_EDIT_ACTIVITY:
                // The edit screen returns the new gesture under "GESTURE_PASSWORD". Storing it
                // makes the box start checked the next time the screen opens.
                String gestureCode = data.getStringExtra("GESTURE_PASSWORD");
                LoginStoreUtil.saveGesturePassword(this, gestureCode);
                gestures.setChecked(true);
                break;
            case ConstantUtil.ON_ACTIVITY_RESULT_TARGET_FOR_GESTURE_VERIFY_ACTIVITY:
                // A successful verify turns the lock off by storing "", the value initWindow reads
                // as unchecked.
                LoginStoreUtil.saveGesturePassword(this, "");
                gestures.setChecked(false);
                break;
            default:
                break;
        }
    }
}
