/*
 * Contract for the detail of one missed sign-in: the view supplies the record id, and the
 * presenter loads the record and pushes each field and the feedback photos to the view.
 */
package com.dornemex.re.housekeeper.improve.patrol.contract;

import com.dornemex.lib.vp.IPresenter;
import com.dornemex.lib.vp.IView;

import java.util.List;

/**
 * One missed sign-in and the photos of its feedback.
 */
public interface LeakSignInfoContract {
    interface View extends IView {
        /**
         * Id of the missed sign-in record to load.
         */
        String getId();

        void showPatrolWayName(String patrolWayName);

        void showPatrolWayDate(String patrolWayDate);

        void showPatrolWayTime(String patrolWayTime);

        void showPatrolMember(String patrolMember);

        void showLeakPoint(String patrolLeakPoint);

        void showFeedBackTxt(String feedBackMsg);

        void showFeedBackPhoto(List<String> photoList);
    }

    interface Presenter extends IPresenter {
        /**
         * Loads the record for getId and fills every show method of the view, the photos included.
         */
        void loadSignPicture();
    }
}
