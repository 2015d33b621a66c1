/*
 * Shows a read-only centered dialog with an owner's evaluation: a comment, four star ratings and a
 * money answer of no, yes or not involved. onCreate first sets the layout, then sizes the window,
 * binds the views, and fills them from the Evaluate held since construction. That order matters:
 * the views exist only after setContentView, and they must be bound before initData writes to
 * them.
 */
package com.obdafen.safetyevent_module.customview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.obdafen.commonlib.bean.vo.event.PostInfoVo;
import com.obdafen.safetyevent_module.R;

/**
 * 评价对话框
 */
public class OwnerEvaluateDialog extends Dialog {
    private PostInfoVo.Evaluate evaluateVo;

    private TextView mEvaluateTv;
    private RatingBar mEtiquetteRb;
    private RatingBar mAttitudeRb;
    private RatingBar mSkillRb;
    private RatingBar mTimelyRb;
    private TextView mMoneyTv;

    public OwnerEvaluateDialog(Context context, PostInfoVo.Evaluate evaluation) {
        super(context, R.style.BaseDialogStyle);
        this.evaluateVo = evaluation;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.safety_dialog_evaluate);
        initParam();
        initView();
        initData();
    }

    private void initView() {
        mEvaluateTv = findViewById(R.id.evaluate_content_tv);
        mEtiquetteRb = findViewById(R.id.evaluate_protocol_rb);
        mAttitudeRb = findViewById(R.id.evaluate_attitude_rb);
        mSkillRb = findViewById( R.id.evaluate_skill_rb);
        mTimelyRb = findViewById(R.id.evaluate_timely_rb);
        mMoneyTv = findViewById(R.id.evaluate_money_tv);
    }

    private void initData() {
        mEvaluateTv.setText(evaluateVo.getComment());
        // Each score goes through RatingBar.setSelectedNumber, which logs and ignores any value
        // above the bar's total.
        mEtiquetteRb.setSelectedNumber(evaluateVo.getEtiquette());
        mAttitudeRb.setSelectedNumber(evaluateVo.getAttitude());
        mSkillRb.setSelectedNumber(evaluateVo.getSkill());
        mTimelyRb.setSelectedNumber(evaluateVo.getTimely());
        // isMoney 0, 1 and 2 map to no, yes and not involved. Any other value leaves the text as
        // the layout set it.
        if (evaluateVo.getIsMoney() == 0) {
            mMoneyTv.setText(getContext().getString(R.string.common_deny));
        } else if (evaluateVo.getIsMoney() == 1) {
            mMoneyTv.setText(getContext().getString(R.string.common_yes));
        } else if (evaluateVo.getIsMoney() == 2) {
            mMoneyTv.setText(getContext().getString(R.string.safety_evaluate_not_involved));
        }
    }

    private void initParam() {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        // The width is fixed at 300 dp converted to pixels, and the height wraps the content.
        params.width = DensityUtil.dp2px(300);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    public PostInfoVo.Evaluate getEvaluateVo() {
        return evaluateVo;
    }

    /**
     * The views are filled only in onCreate, which a dialog runs once on its first show. A value
     * set after that is stored but not displayed.
     */
    public void setEvaluateVo(PostInfoVo.Evaluate evaluateVo) {
        this.evaluateVo = evaluateVo;
    }
}
