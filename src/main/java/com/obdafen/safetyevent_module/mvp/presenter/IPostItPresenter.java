/*
 * Declares the requests a view makes of its presenter; unlike the model interface, no token,
 * project code or listener is passed, because the presenter fills those in itself.
 */
package com.obdafen.safetyevent_module.mvp.presenter;

import com.obdafen.commonlib.base.IBasePresenter;

public interface IPostItPresenter extends IBasePresenter {

    void getPostItList(int type, int pageSize, int pageIndex, int status);

    void getWYPersonByProject(String type);

    void allocationPerson(String handlerCode, String workCode, int eventId, String remark);

    void transferLine(String workCode, int eventId, String remark, int transferType);

    void destroyPostNote(String workCode, int eventId, String remark);

    void uploadMajorEvent(String workCode, int eventId, String remark);

    void refusedToEliminate(String workCode, int eventId, String remark);

}
