package com.obdafen.visitor_module.mvp.presenter;

import com.obdafen.commonlib.base.IBasePresenter;

/**
 * Roster calls take only the roster fields. The implementation adds the session token and, where
 * needed, the project code from the application.
 */
public interface IRosterManagerPresenter extends IBasePresenter {
    /**
     * 名单登记
     * @param type
     * @param name
     * @param telephone
     * @param certificateType
     * @param certificateNo
     * @param remark
     */
    void insertRoster(String type, String name, String telephone, String certificateType, String certificateNo, String remark);

    /**
     * 获取名单
     * @param type
     * @param pageNo
     * @param pageSize
     */
    void getRosterByType(String type, int pageNo, int pageSize);

    /**
     * 删除名单
     * @param rosterId
     */
    void deleteRoster(String rosterId);

    /**
     * 获取名单信息
     * @param name
     */
    void getNumByName(String name);
}
