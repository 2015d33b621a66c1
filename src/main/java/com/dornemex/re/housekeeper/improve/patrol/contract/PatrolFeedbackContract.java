/*
 * Contract for feedback on an overdue patrol line: the presenter loads the abnormality types to
 * pick from and any feedback already saved for a task, and the view shows each.
 */
package com.dornemex.re.housekeeper.improve.patrol.contract;

import com.dornemex.lib.vp.IPresenter;
import com.dornemex.lib.vp.IView;
import com.dornemex.re.housekeeper.improve.patrol.bean.PatrolAbnormalBean;
import com.dornemex.re.housekeeper.model.PatrolFeedbackEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Feedback on an overdue patrol line.
 */
public interface PatrolFeedbackContract {
    interface View extends IView {
        /**
         * The types are picker items, shown by their name.
         */
        void setPatrolAbnormalType(List<PatrolAbnormalBean> patrolAbnormalBeans);

        /** feedback saved earlier for the line */
        void setFeedbackData(PatrolFeedbackEntity feedbackEntity);

        /**
         * Photo addresses of the saved feedback, passed as an ArrayList.
         */
        void setPicData(ArrayList<String> list);
    }

    interface Presenter extends IPresenter {
        void fetchPatrolAbnormal();

        /**
         * taskId picks the task whose saved feedback is loaded.
         */
        void fetchTaskFeedback(String taskId);
    }
}
