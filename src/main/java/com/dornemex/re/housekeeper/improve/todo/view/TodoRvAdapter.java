package com.dornemex.re.housekeeper.improve.todo.view;

import android.animation.Animator;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.improve.common.listener.SimpleAnimatorListener;
import com.dornemex.re.housekeeper.improve.event.TodoRefreshDeviceTaskEvent;
import com.dornemex.re.housekeeper.improve.todo.bean.AnimStatus;
import com.dornemex.re.housekeeper.improve.todo.bean.TodoBean;
import com.dornemex.re.housekeeper.improve.todo.common.TodoManager;
import com.dornemex.re.housekeeper.improve.utils.ListUtils;
import com.dornemex.re.housekeeper.improve.utils.StringUtils;
import com.dornemex.re.housekeeper.utils.ConstantUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * The items are reached through mData and getData(). Row views are reached through ViewHolder
 * fields, not looked up by id during binding.
 */
public class TodoRvAdapter extends BaseQuickAdapter<TodoBean, TodoRvAdapter.ViewHolder> {

    public TodoRvAdapter() {
        this(R.layout.k_item_todo);
    }

    public TodoRvAdapter(int layoutId) {
        super(layoutId);
        setOnItemClickListener((adapter, view, position) -> {
            TodoBean todoBean = mData.get(position);
            String requestUrl = todoBean.url;
            if (!TextUtils.isEmpty(requestUrl)) {
                TodoManager.show(mContext, requestUrl, todoBean.isH5 == 0);
            }
        });
    }

    /**
     * Scans the rows in order and stops at the first action whose url equals selfUrl, checking
     * action1 before action2; when nothing matches, no row changes. notifyItemChanged(i) makes
     * convert run again for that row, where setActionAnim sees FINISH and plays finish.json.
     * selfUrl must not be null, since equals is called on it.
     */
    public void finishTask(String selfUrl) {
        if (ListUtils.isEmpty(getData())) {
            return;
        }
        for (int i = 0; i < getData().size(); i++) {
            TodoBean todoBean = getData().get(i);
            TodoBean.ActionBean action1 = todoBean.getAction1();
            TodoBean.ActionBean action2 = todoBean.getAction2();
            if (action1 != null && selfUrl.equals(action1.url)) {
                action1.animStatus = AnimStatus.FINISH;
                notifyItemChanged(i);
                return;
            }
            if (action2 != null && selfUrl.equals(action2.url)) {
                action2.animStatus = AnimStatus.FINISH;
                notifyItemChanged(i);
                return;
            }
        }
    }

    @Override
    protected void convert(ViewHolder helper, TodoBean item) {
        // 图标
        if (!TextUtils.isEmpty(item.iconUrl)) {
            // iconUrl is appended to the base from ConstantUtil.getNET_URL(). When an item has
            // neither iconUrl nor drawableId, the image view keeps whatever it showed before.
            Glide.with(mContext).load(ConstantUtil.getNET_URL() + item.iconUrl).into(helper.mIvTodoIcon);
        } else if (item.drawableId != 0) {
            helper.mIvTodoIcon.setImageResource(item.drawableId);
        }
        // 标题
        helper.mTvTodoTitle.setText(item.title);
        // 虚线
        helper.mDashDivider.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // The layout is chosen by type. A null type, or any value other than "2", gives the
        // description-and-count layout.
        if ("2".equals(item.type)) {
            setProgressGroupVisible(helper, true);
            setDescGroupVisible(helper, false);
            // 进度条
            int progressValue = StringUtils.toInt(item.progressValue);
            int remainingValue = StringUtils.toInt(item.remainingValue);
            // Define types 108 and 112 format the parsed numbers into string resources. Every
            // other define type shows the item's own progressText and remainingText as they are.
            switch (item.defineType) {
                case 108: {
                    helper.mTvProgressText.setText(mContext.getString(R.string.devices_progress_upload, progressValue));
                    helper.mTvRemainingText.setText(mContext.getString(R.string.devices_remaining_finish, remainingValue));
                    break;
                }
                case 112: {
                    helper.mTvProgressText.setText(mContext.getString(R.string.devices_progress_upload, progressValue));
                    helper.mTvRemainingText.setText(mContext.getString(R.string.devices_remaining_finish, remainingValue));
                    break;
                }
                default: {
                    helper.mTvProgressText.setText(item.progressText);
                    helper.mTvRemainingText.setText(item.remainingText);
                    break;
                }
            }
            // The bar's max is the sum of both values, so it shows the share already done. For
            // example, progress 3 and remaining 7 give max 10 with 3 filled.
            helper.mPbTodo.setMax(progressValue + remainingValue);
            helper.mPbTodo.setProgress(progressValue);
        } else {
            // 描述
            setProgressGroupVisible(helper, false);
            setDescGroupVisible(helper, true);
            helper.mTvTodoDesc.setText(item.todoDesc);
            // 消息数量
            helper.mTvTodoCount.setText(String.format("%s", item.todoCount));
        }

        TodoBean.ActionBean action1 = item.getAction1();
        TodoBean.ActionBean action2 = item.getAction2();
        if (action1 != null) {
            helper.mTvAction1.setText(action1.actionName);
            helper.mTvAction1.setVisibility(View.VISIBLE);
            helper.mActionClick1.setVisibility(View.VISIBLE);
            setActionAnim(helper.mIvAction1, helper.mAnimView1, item, action1);
            // The click listener is replaced on every bind, so the lambda always holds the action
            // and item of the row's current data.
            helper.mActionClick1.setOnClickListener(v ->
                    setActionClick(helper.mIvAction1, helper.mAnimView1, action1, item.isH5 == 0));
            // An action still in START when its row is rebound starts its looping animation again,
            // so a refresh does not drop a running animation.
            if (action1.animStatus == AnimStatus.START) { // 恢复动画
                playInitAnim(helper.mIvAction1, helper.mAnimView1, action1);
            }
        } else {
            hideAction1(helper);
        }
        if (action2 != null) {
            helper.mTvAction2.setText(action2.actionName);
            helper.mTvAction2.setVisibility(View.VISIBLE);
            setActionAnim(helper.mIvAction2, helper.mAnimView2, item, action2);
            helper.mActionClick2.setVisibility(View.VISIBLE);
            helper.mActionClick2.setOnClickListener(v -> setActionClick(helper.mIvAction2, helper.mAnimView2, action2, item.isH5 == 0));
            if (action2.animStatus == AnimStatus.START) { // 恢复动画
                playInitAnim(helper.mIvAction2, helper.mAnimView2, action2);
            }
        } else {
            hideAction2(helper);
        }
    }

    /**
     * An action with an animType opens its url only from IDLE, and starts the looping animation
     * first. While it is in START or FINISH, clicks do nothing. An action with no animType opens
     * its url on every click.
     */
    private void setActionClick(ImageView iv, LottieAnimationView av, TodoBean.ActionBean action, boolean isAuth) {
        String url = action.url;
        if (action.animStatus == AnimStatus.IDLE && !TextUtils.isEmpty(action.animType)) {
            playInitAnim(iv, av, action);
            jumpTodoUrl(url, isAuth);
        } else if (TextUtils.isEmpty(action.animType)) {
            jumpTodoUrl(url, isAuth);
        }
    }

    private void playInitAnim(ImageView iv, LottieAnimationView av, TodoBean.ActionBean action) {
        // START is set before playing so that convert resumes the animation if this row is rebound
        // while it runs.
        action.animStatus = AnimStatus.START;
        showAnim(iv, av);
        av.playAnimation(); // 再播放动画
    }

    private void jumpTodoUrl(String url, boolean isAuth) {
        if (!TextUtils.isEmpty(url)) {
            TodoManager.show(mContext, url, isAuth);
        }
    }

    private void setActionAnim(ImageView iv, LottieAnimationView animationView,
                               TodoBean todoBean, TodoBean.ActionBean action) {
        // ICON
        if (!TextUtils.isEmpty(action.iconUrl)) {
            Glide.with(mContext).load(ConstantUtil.getNET_URL() + action.iconUrl).into(iv);
        } else if (action.drawableId != 0) {
            iv.setImageResource(action.drawableId);
        }
        // Old listeners are removed first because the animation view of a recycled row still
        // carries the listener bound to the action it showed before.
        animationView.removeAllAnimatorListeners();
        animationView.addAnimatorListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Only an end that happens while the action is FINISH resets it: the icon is shown
                // again, the idle animation is reloaded but not played, the status returns to
                // IDLE, and a refresh event is posted.
                if (action.animStatus == AnimStatus.FINISH) {
                    hideAnim(iv, animationView);
                    // 先初始化为对应的等待类型动画，不播放
                    initAnimType(animationView, action);
                    action.animStatus = AnimStatus.IDLE;
                    EventBus.getDefault().post(new TodoRefreshDeviceTaskEvent());
                }
            }
        });
        // ICON / 动画
        hideAnim(iv, animationView);
        if (!TextUtils.isEmpty(action.animType)) { // 需要播放动画
            if (action.animStatus == AnimStatus.FINISH) { // 已完成
                animationView.clearAnimation();
                // A repeat count of 1 means one repeat, so finish.json plays twice before
                // onAnimationEnd fires.
                animationView.setRepeatCount(1);
                animationView.setAnimation("finish.json");
                showAnim(iv, animationView);
                animationView.playAnimation();
            } else { // 未完成
                // For an unfinished action this only loads the looping file. Playback starts in
                // playInitAnim, either on a click or when a START status is restored.
                initAnimType(animationView, action);
            }
        }
    }

    private void initAnimType(LottieAnimationView animationView, TodoBean.ActionBean action) {
        animationView.clearAnimation();
        // Waiting animations repeat without end. Only "anim_uploading" and "sync_task" load a
        // file; any other animType loads none here.
        animationView.setRepeatCount(LottieDrawable.INFINITE);
        switch (action.animType) {
            case "anim_uploading": {
                animationView.setAnimation("upload.json");
            }
            break;
            case "sync_task": {
                animationView.setAnimation("sync_task.json");
            }
            break;
            default:
                break;
        }
    }

    private void showAnim(ImageView iv, LottieAnimationView animationView) {
        // The icon and the animation swap places. The icon is made INVISIBLE, so it keeps its
        // space, while hideAnim makes the animation GONE.
        iv.setVisibility(View.INVISIBLE);
        animationView.setVisibility(View.VISIBLE);
    }

    private void hideAnim(ImageView iv, LottieAnimationView animationView) {
        iv.setVisibility(View.VISIBLE);
        animationView.setVisibility(View.GONE);
    }

    /**
     * The parts of action 1 become INVISIBLE and so keep their space, whereas hideAction2 makes
     * its parts GONE. Both make the click area GONE so it takes no taps.
     */
    private void hideAction1(ViewHolder helper) {
        helper.mIvAction1.setVisibility(View.INVISIBLE);
        helper.mTvAction1.setVisibility(View.INVISIBLE);
        helper.mAnimView1.setVisibility(View.INVISIBLE);
        helper.mActionClick1.setVisibility(View.GONE);
    }

    private void hideAction2(ViewHolder helper) {
        helper.mIvAction2.setVisibility(View.GONE);
        helper.mTvAction2.setVisibility(View.GONE);
        helper.mAnimView2.setVisibility(View.GONE);
        helper.mActionClick2.setVisibility(View.GONE);
    }

    private void setDescGroupVisible(ViewHolder helper, boolean visible) {
        // convert always sets this group and the progress group to opposite states, so exactly one
        // of the two layouts shows.
        helper.mTvTodoDesc.setVisibility(visible ? View.VISIBLE : View.GONE);
        helper.mTvTodoCount.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void setProgressGroupVisible(ViewHolder helper, boolean visible) {
        helper.mTvProgressText.setVisibility(visible ? View.VISIBLE : View.GONE);
        helper.mPbTodo.setVisibility(visible ? View.VISIBLE : View.GONE);
        helper.mTvRemainingText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    static class ViewHolder extends BaseViewHolder {
        ImageView mIvTodoIcon;
        TextView mTvTodoTitle;
        View mDashDivider;
        TextView mTvTodoDesc;
        TextView mTvTodoCount;
        TextView mTvProgressText;
        ProgressBar mPbTodo;
        TextView mTvRemainingText;
        ImageView mIvAction1;
        LottieAnimationView mAnimView1;
        LottieAnimationView mAnimView2;
        TextView mTvAction1;
        View mActionClick1;
        View mActionClick2;
        ImageView mIvAction2;
        TextView mTvAction2;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public void release() {
    }
}
