/*
 * Reports the outcome of a patrol sign-in scan in one reusable dialog. Each show method sets the
 * status icon, the hint texts and whether the photo button is visible, then calls show(boolean).
 * Result screens close themselves after two seconds through an Rx timer whose Disposable is kept
 * in mDisposables, while the photo prompt stays open and cancels any pending timers. The
 * take-photo button acts on the entity stored by showAddPhoto, handing it to a listener if one is
 * set or else opening the photo activity.
 */
package com.dornemex.re.housekeeper.widget.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.improve.common.retrofit.SimpleObserver;
import com.dornemex.re.housekeeper.improve.patrol.calllback.TakePhotoListener;
import com.dornemex.re.housekeeper.improve.patrol.view.activity.PatrolPhotoActivity;
import com.dornemex.re.housekeeper.model.PatrolTaskEntity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.LinkedList;
import java.util.concurrent.TimeUnit;

public class PatrolSignInDialog extends RxDialog {
    /**
     * Holds the subscription of each auto-dismiss timer so disposeAll can cancel them before they
     * fire.
     */
    private LinkedList<Disposable> mDisposables = new LinkedList<>();
    private TakePhotoListener mTakePhotoListener;
    private TextView mTvSucHint;
    private ImageView mIvSignInStatus;
    private TextView mNextHint;
    private View mTvTakePhoto;
    /**
     * Set only by showAddPhoto and kept across later show calls; the take-photo click does nothing
     * while it is null.
     */
    private PatrolTaskEntity mEntity;

    public PatrolSignInDialog(Context context) {
        super(context);
        init(context);
    }

    public PatrolSignInDialog(Context context, TakePhotoListener listener) {
        super(context);
        mTakePhotoListener = listener;
        init(context);
    }

    private void init(Context context) {
        setContentView(R.layout.dialog_patrol_sign_in);
        mTvSucHint = (TextView) findViewById(R.id.tv_suc_hint);
        mIvSignInStatus = (ImageView) findViewById(R.id.iv_sign_status);
        mNextHint = (TextView) findViewById(R.id.tv_next_hint);
        mTvTakePhoto = findViewById(R.id.tv_take_photo);

        // The lambda captures the constructor's context, which starts the photo activity when no
        // listener is registered at click time.
        mTvTakePhoto.setOnClickListener(v -> {
            if (mEntity != null) {
                TakePhotoListener listener = mTakePhotoListener;
                if (listener != null) {
                    listener.onTakePhoto(mEntity);
                } else {
                    PatrolPhotoActivity.show(context, mEntity);
                }
                dismiss();
            }
        });
    }

    public void showAddPhotoSuc(String nextPoint) {
        mIvSignInStatus.setImageResource(R.drawable.ic_sign_in);
        mTvSucHint.setText("照片添加成功");
        // With an empty or null nextPoint, the next-point line is hidden rather than left showing
        // older text.
        if (!TextUtils.isEmpty(nextPoint)) {
            mNextHint.setText(String.format("下一点位：%s", nextPoint));
            mNextHint.setVisibility(View.VISIBLE);
        } else {
            mNextHint.setVisibility(View.GONE);
        }
        mTvTakePhoto.setVisibility(View.GONE);
        show(true);
    }

    /**
     * For example, showNextPoint("A", "B") puts A in the success line and B in the next-point
     * line, hides the photo button and closes after two seconds.
     */
    public void showNextPoint(String preStagePoint, String nextStagePoint) {
        mIvSignInStatus.setImageResource(R.drawable.ic_sign_in);
        mTvSucHint.setText(String.format("%s 签到成功", preStagePoint));
        if (!TextUtils.isEmpty(nextStagePoint)) {
            mNextHint.setText(String.format("下一点位：%s", nextStagePoint));
            mNextHint.setVisibility(View.VISIBLE);
        } else {
            mNextHint.setVisibility(View.GONE);
        }
        mTvTakePhoto.setVisibility(View.GONE);
        show(true);
    }

    /**
     * A null entity leaves the previous success text in place but still shows the photo button,
     * whose click is then ignored.
     */
    public void showAddPhoto(PatrolTaskEntity entity) {
        mIvSignInStatus.setImageResource(R.drawable.ic_sign_in);
        mEntity = entity;
        if (entity != null) {
            mTvSucHint.setText(String.format("%s 签到成功", entity.pointName));
        }
        mNextHint.setVisibility(View.VISIBLE);
        mNextHint.setText("该点位请拍照上传");
        mTvTakePhoto.setVisibility(View.VISIBLE);
        // No auto-dismiss here: the dialog waits for the photo button, and any timer left from an
        // earlier result screen is cancelled so it cannot close the prompt.
        show(false);
    }

    public void showNotSignInOrder(String shouldPoint) {
        mIvSignInStatus.setImageResource(R.drawable.ic_sign_in_err);
        mTvSucHint.setText("签到失败,请按照路线巡更");
        mNextHint.setVisibility(View.GONE);
        mNextHint.setText(String.format("应当签到点位：%s", shouldPoint));
        mTvTakePhoto.setVisibility(View.GONE);
        show(true);
    }

    public void showNotTakePhoto(String shouldPoint) {
        mIvSignInStatus.setImageResource(R.drawable.ic_sign_in_err);
        mTvSucHint.setText("签到失败,上个点位拍照后才可以扫码");
        mNextHint.setVisibility(View.GONE);
        mNextHint.setText(String.format("应当拍照点位：%s", shouldPoint));
        mTvTakePhoto.setVisibility(View.GONE);
        show(true);
    }

    /**
     * show() runs before any timer is set up, so the dialog appears at once. For example,
     * showNextPoint at 0 s starts a timer; if showAddPhoto follows at 1 s, disposeAll cancels that
     * timer and the prompt stays open.
     */
    public void show(boolean isAutoDismiss) {
        show();
        if (!isAutoDismiss) {
            disposeAll();
            return;
        }
        // Observable.timer emits on a background scheduler by default, so the tick is moved to the
        // main thread before dismiss touches the dialog.
        Observable.timer(2, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleObserver<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        // The Disposable is stored at subscription, before the timer can fire, so
                        // a later disposeAll can cancel it.
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(Long aLong) {
                        // One timer firing also cancels every other pending one, so overlapping
                        // result screens close only once.
                        dismiss();
                        disposeAll();
                    }

                    // Errors are swallowed, which leaves the dialog open.
                    @Override
                    public void onError(Throwable e) {
                    }
                });
    }

    public void setOnTakePhotoListener(TakePhotoListener listener) {
        mTakePhotoListener = listener;
    }

    /**
     * Disposes each stored subscription that is still live; entries stay in the list, and ones
     * already disposed are skipped on later calls.
     */
    public void disposeAll() {
        for (Disposable disposable : mDisposables) {
            if (disposable != null && !disposable.isDisposed()) {
                disposable.dispose();
            }
        }
    }
}
