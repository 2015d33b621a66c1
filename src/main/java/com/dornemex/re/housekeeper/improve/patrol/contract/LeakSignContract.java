/*
 * Contract for the missed sign-in list: the view supplies the date range and project, and the
 * presenter loads the first page, refreshes it, or loads a later page, passing results back as a
 * new list or more rows.
 */
package com.dornemex.re.housekeeper.improve.patrol.contract;

import com.dornemex.lib.vp.IPresenter;
import com.dornemex.lib.vp.IView;
import com.dornemex.re.housekeeper.improve.patrol.bean.LeakSignBean;

/**
 * 漏签记录 list, paged by 10.
 */
public interface LeakSignContract {
    interface View extends IView {
        String getStartDate();

        String getEndDate();

        String getProjectId();

        /**
         * The count arrives as a string and is shown as is.
         */
        void setLeakSignCount(String count);

        /**
         * Replaces the list with the first page; showMoreList appends a later page.
         */
        void showLeakList(LeakSignBean leakSignBean);

        void showMoreList(LeakSignBean leakSignBean);

        /** the list's refresh or load-more has ended */
        void requestComplete();
    }

    interface Presenter extends IPresenter {
        void loadLeakSignList();

        void refreshLeakSignList();

        /**
         * page is the number of the page to fetch next.
         */
        void loadMoreLeakSignList(int page);
    }
}
