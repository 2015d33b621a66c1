package com.obdafen.safetyevent_module.mvp.presenter;

import com.obdafen.commonlib.base.IBasePresenter;

/**
 * Operations offered to the view. Token and project code come from the application inside the
 * implementation, so callers pass only event-specific values.
 */
public interface IPostItPresenter extends IBasePresenter {

    void getPostItList(int state, int level, int pageIndex, int pageSize);

    void getWYPersonByProject(String keyword);

    void allocationPerson(String eventId, String personId, int operationType, String remark);

    void transferLine(String postItId, int lineId, String personId, int transferType);

    void destroyPostNote(String eventId, int action, String eventDescribe);

    void uploadMajorEvent(String eventId, int level, String remark);

    void refusedToEliminate(String eventId, int action, String eventDescribe);

}
