/*
 * Declares the view and presenter for one patrol point's sign-in records. The view supplies the
 * project, point and date range. The presenter's single load call is its only entry point, and the
 * point's name, address, queried date, count and record list reach the screen only through the
 * view's setters.
 */
package com.dornemex.re.housekeeper.improve.patrol.contract;

import com.dornemex.lib.vp.IPresenter;
import com.dornemex.lib.vp.IView;
import com.dornemex.re.housekeeper.improve.patrol.bean.PatrolWayBean;

import java.util.List;

/**
 * One patrol point's sign-in records over a date range.
 */
public interface PatrolPointInfoContract {
    interface View extends IView {
        String getProjectId();

        String getStartDate();

        String getEndDate();

        String getPointId();

        void setPointName(String pointName);

        void setPointAddress(String pointAddress);

        void setQueryDate(String queryDate);

        void setSignCount(String count);

        void showPointSignList(List<PatrolWayBean.PatrolLineTaskPointVoListBean> patrolLineTaskPointVoList);
    }

    interface Presenter extends IPresenter {
        void loadPatrolPointInfo();
    }
}
