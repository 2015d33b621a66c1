/*
 * A confirm/cancel dialog configured through its Builder, which copies the settings onto a new
 * instance and then calls init to inflate the layout and apply them. Confirm runs the optional
 * OnConfirmListener and dismisses, and cancel only dismisses. With a countdown set, each start of
 * the dialog counts the confirm label down once per second until it reaches zero. onStop disposes
 * the running countdown so it cannot act after the dialog stops.
 */
package com.dornemex.re.housekeeper.widget.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dornemex.re.housekeeper.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class ConfirmDialog extends RxDialog {

    TextView mDialogConfirmTitle;
    TextView mDialogConfirmContent;
    View mDividerDialogContent;
    Button mBtnDialogConfirm;
    View mDividerBtn;
    Button mBtnDialogCancel;

    private final int DEF_INTERVAL = 3;//默认秒数

    private String title;
    private boolean isShowTitle;
    private String content;
    private String confirmBtnText;
    private OnConfirmListener mConfirmListener;

    private boolean isCancelable;
    private boolean isHasCountDown;
    /**
     * Builder overwrites this value only when a positive interval was set.
     */
    private int confirmInterval = DEF_INTERVAL;

    /**
     * Handle for the running countdown, stored on subscribe so onStop can dispose it.
     */
    private Disposable countDownDisposable;

    /**
     * Package-private, so instances come from Builder.build, which fills the fields that init
     * depends on before calling it.
     */
    ConfirmDialog(Context context) {
        super(context);
    }

    private void init() {
        setContentView(R.layout.k_dialog_confirm);
        // Binding must follow setContentView because the views are looked up in the content set
        // just above. Every text and visibility step below dereferences those bound fields.
        ButterKnife.bind(this);
        if (isShowTitle) {
            if (TextUtils.isEmpty(title)) {
                mDialogConfirmTitle.setText(R.string.common_dialog_title);
            } else {
                mDialogConfirmTitle.setText(title);
            }
            mDialogConfirmTitle.setVisibility(View.VISIBLE);
        } else {
            mDialogConfirmTitle.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(content)) {
            mDialogConfirmContent.setVisibility(View.GONE);
        } else {
            mDialogConfirmContent.setText(content);
        }
        if (!TextUtils.isEmpty(confirmBtnText)) {
            mBtnDialogConfirm.setText(confirmBtnText);
        } else {
            // With no custom label, the layout's own label is copied into confirmBtnText so the
            // countdown has a base text to append to and later restore.
            confirmBtnText = mBtnDialogConfirm.getText().toString();
        }

        // A countdown on a dialog that is not cancelable hides the cancel button and its divider,
        // and turns off dismissal by touching outside.
        if (isHasCountDown && !isCancelable) {
            mDividerBtn.setVisibility(View.GONE);
            mBtnDialogCancel.setVisibility(View.GONE);
            setCanceledOnTouchOutside(false);
        }
    }

    /**
     * Called by the binding class for both buttons. On confirm the listener runs before dismiss.
     */
    public void onViewClicked(View view) {
        if (view.getId() == R.id.btn_dialog_confirm) {
            if (null != mConfirmListener) {
                mConfirmListener.onConfirm();
            }
            dismiss();
        } else if (view.getId() == R.id.btn_dialog_cancel) {
            dismiss();
        }
    }

    private void intervalButton() {
        // Ticks start at once and then come every second, and takeWhile passes elapsed values 0
        // through confirmInterval. With the default 3 the label reads label(3S), label(2S),
        // label(1S), and at elapsed 3 remain is 0 and the plain label returns. The tick with
        // elapsed 4 fails the test and ends the stream. Observable.interval emits on a background
        // scheduler by default, so observeOn moves the label updates to the main thread.
        Observable.interval(0, 1000, TimeUnit.MILLISECONDS)
                .takeWhile(elapsed -> elapsed <= confirmInterval)
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(elapsed -> {
                    long remain = confirmInterval - elapsed;
                    String btnText = String.format(Locale.getDefault(), "%s(%dS)", confirmBtnText, remain);
                    mBtnDialogConfirm.setText(btnText);
                    // At zero the suffix is dropped, and both the listener call and the dismiss
                    // sit behind the null check, so with no listener the dialog stays open showing
                    // the plain label.
                    if (remain == 0) {
                        mBtnDialogConfirm.setText(confirmBtnText);
                        if (null != mConfirmListener) {
                            mConfirmListener.onConfirm();
                            dismiss();
                        }
                    }
                    return Observable.just(true);
                })
                .doOnSubscribe(disposable -> countDownDisposable = disposable)
                .subscribe();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The countdown restarts from the full interval on every start, since onStop disposed the
        // previous one.
        if (isHasCountDown) intervalButton();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // 切记取消倒计时
        if (countDownDisposable != null && !countDownDisposable.isDisposed())
            countDownDisposable.dispose();
    }

    public interface OnConfirmListener {
        void onConfirm();
    }

    /**
     * Unset fields keep Java defaults: no title shown and no countdown; an unset interval keeps the dialog's default.
     */
    public static class Builder {
        private String title;
        private boolean isShowTitle = false;

        private String content;

        private String confirmBtnText;
        private OnConfirmListener mConfirmListener;

        private boolean isCancelable;
        private boolean isHasCountDown;

        private int confirmInterval;

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setIsShowTitle(boolean show) {
            this.isShowTitle = show;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setConfirmBtnText(String text) {
            this.confirmBtnText = text;
            return this;
        }

        public Builder setHasCountDown(boolean hasCountDown) {
            this.isHasCountDown = hasCountDown;
            return this;
        }

        public Builder setIsCancelable(boolean cancelable) {
            this.isCancelable = cancelable;
            return this;
        }

        public Builder setConfirmInterval(int confirmInterval) {
            this.confirmInterval = confirmInterval;
            return this;
        }

        public Builder setConfirmListener(OnConfirmListener listener) {
            this.mConfirmListener = listener;
            return this;
        }

        /**
         * The fields are copied before init because init reads them to fill and hide views;
         * calling init any earlier would apply the field defaults instead.
         */
        public ConfirmDialog build(Context context) {
            ConfirmDialog dialog = new ConfirmDialog(context);
            dialog.title = title;
            dialog.isShowTitle = this.isShowTitle;
            dialog.content = content;
            dialog.mConfirmListener = mConfirmListener;
            dialog.isCancelable = isCancelable;
            dialog.isHasCountDown = isHasCountDown;
            dialog.confirmBtnText = confirmBtnText;
            if (confirmInterval > 0) dialog.confirmInterval = confirmInterval;
            dialog.init();
            return dialog;
        }
    }
}
