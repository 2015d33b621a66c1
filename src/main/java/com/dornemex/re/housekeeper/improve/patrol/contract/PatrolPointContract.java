/*
 * Contract for the patrol point list: the view supplies the project id, and the presenter loads
 * the first page, refreshes it, or fetches a later page.
 */
package com.dornemex.re.housekeeper.improve.patrol.contract;

import com.dornemex.lib.vp.IPresenter;
import com.dornemex.lib.vp.IView;
import com.dornemex.re.housekeeper.improve.patrol.bean.PatrolPointBean;

import java.util.List;

/**
 * The patrol points of a project, paged by 10.
 */
public interface PatrolPointContract {
    interface View extends IView {
        String getProjectId();

        /**
         * Replaces the list with the first page; showMorePatrolPoint appends a later one.
         */
        void showPatrolPoint(List<PatrolPointBean> patrolPointBeans);

        void showMorePatrolPoint(List<PatrolPointBean> patrolPointBeans);

        /**
         * Called when a refresh or load-more ends, so the list can stop its indicator.
         */
        void requestComplete();
    }

    interface Presenter extends IPresenter {
        void loadPatrolPointList();

        void refreshPatrolPointList();

        /**
         * page is the number of the page to fetch next.
         */
        void loadMorePatrolPointList(int page);
    }
}
