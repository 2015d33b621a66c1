package com.obdafen.visitor_module.mvp.presenter;

import com.obdafen.commonlib.base.IBasePresenter;

/**
 * Which methods do anything depends on the view the implementation was built with. Every method
 * except getRentionRecordList and postRosterChange needs the main visitor view. getDoorList is the
 * only one where the caller supplies the token.
 */
public interface IVisitorPresenter extends IBasePresenter {
    /**
     * 获取访客受访登记记录
     * @param page
     * @param pageSize
     */
    void getVisitorRecordList(int page, int pageSize);

    /**
     * 获取留宿登记记录
     * @param page
     * @param pageSize
     */
    void getRentionRecordList(int page, int pageSize);

    /**
     * 获取匹配单元List
     * @param unitKey
     */
    void getUnitList(String unitKey);
    
    /**
     * 访客资料登记
     * @param code
     * @param number
     * @param name
     * @param unitType
     * @param unitName
     * @param unitId
     * @param state
     * @param photoPath
     * @param phone
     * @param showTimes
     * @param remark
     * @param leaveTime
     * @param limitTime
     */
    void visitorRegister(String code, String number, String name, int unitType, String unitName, int unitId, int state, String photoPath, String phone, int showTimes, String remark, String leaveTime, String limitTime);

    /**
     * 提交访客呼叫信息
     * @param path
     * @param tenantId
     * @param rosterId
     * @param visitorId
     */
    void commitCall(String path, String tenantId, String rosterId, String visitorId);

    /**
     * 根据号码获取访客信息
     * @param mobile
     */
    void getRosterByNum(String mobile);

    /**
     * 查询可用门岗
     * @param token
     * @param code
     * @param seq
     * @param lon
     * @param lat
     */
    void getDoorList(String token, String code, String seq, String lon, String lat);

    /**
     * 提交名单状态变化
     */
    void postRosterChange();
}
