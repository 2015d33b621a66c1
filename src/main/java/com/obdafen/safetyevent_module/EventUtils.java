/*
 * Builds the timeline rows for one event from a PostInfoVo. The status number picks a step label.
 * Unless the status is 5, one current-step row goes first. After it comes one row per recorded
 * step, in the order getSteps returns them, and each of those rows is stamped with the event's
 * status.
 */
package com.obdafen.safetyevent_module;

import android.util.SparseArray;

import com.obdafen.commonlib.bean.vo.event.PostInfoVo;
import com.obdafen.commonlib.utils.UIUtils;
import com.obdafen.safetyevent_module.vo.EventTimeLineBean;

import java.util.ArrayList;

public class EventUtils {
    /**
     * 根据状态加载时间轴
     * @param vo
     */
    public static ArrayList<EventTimeLineBean> initStepList(PostInfoVo vo){
        String operationText = null;
        // Keys are status codes 1 to 6, and status 6 reuses the label of status 3. Any other
        // status makes get return null, so the current-step row then has null operation text.
        SparseArray<String> stepText = new SparseArray<String>();
        ArrayList<EventTimeLineBean> list = new ArrayList<>();

        // 问题未分发
        stepText.put(1, UIUtils.getString(R.string.common_ddd));
        // 问题待分发
        stepText.put(2, UIUtils.getString(R.string.common_dfp));
        // 问题待处理
        stepText.put(3, UIUtils.getString(R.string.common_dcl));
        // 问题待消除
        stepText.put(4, UIUtils.getString(R.string.common_dxx));
        // 问题已消除
        stepText.put(5, UIUtils.getString(R.string.common_yxx));
        // 问题非本人处理(状态归类到待处理中)
        stepText.put(6, UIUtils.getString(R.string.common_dcl));

        int state = vo.getStatus();
        // 已消除的事件没有当前步骤
        if(state != 5){
            operationText = stepText.get(state);
            EventTimeLineBean bean = new EventTimeLineBean();
            // The current-step row gets time 0 and type 2. The step rows below keep the default
            // type and take their time from createTime.
            bean.setTime(0L);
            bean.setName(UIUtils.getString(R.string.common_any_person) + vo.handlerName);
            bean.setOperation(operationText);
            bean.setType(2);
            list.add(bean);
        }
        for (PostInfoVo.StepsVo steps : vo.getSteps()) {
            EventTimeLineBean bean = new EventTimeLineBean();
            bean.setName(steps.operater);
            bean.setOperation(steps.operation);
            bean.setContent(steps.content);
            bean.setRemarks(steps.remarks);
            bean.setTime(steps.createTime);
            bean.setStatus(state);
            bean.setImg(steps.image);
            list.add(bean);
        }
        return list;
    }
}
