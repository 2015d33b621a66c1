package com.dornemex.re.housekeeper.improve.epu_inspect.constract;

import com.dornemex.lib.vp.IPresenter;
import com.dornemex.lib.vp.IView;
import com.dornemex.re.housekeeper.model.InspectProjectEntity;

/**
 * Sending a device check-in (巡查记录).
 */
public interface CheckInContract {
    interface View extends IView {
        void onCheckInSuc(InspectProjectEntity entity);

        /**
         * The record could not be sent; the view keeps it for a later upload.
         */
        void onCheckInFailed(InspectProjectEntity entity);
    }

    interface Presenter extends IPresenter {
        void addCheckInRecord(InspectProjectEntity inspectData);

        void updateCheckInRecord(InspectProjectEntity inspectData);
    }
}
