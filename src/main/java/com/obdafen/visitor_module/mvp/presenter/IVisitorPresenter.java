package com.obdafen.visitor_module.mvp.presenter;

import com.obdafen.commonlib.base.IBasePresenter;

/**
 * Which methods do anything depends on the view the implementation was built with. Every method
 * except getRentionRecordList and postRosterChange needs the main visitor view. getDoorList is the
 * only one where the caller supplies the sign and time.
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
     * @param name
     * @param phone
     * @param socialIdentity
     * @param socialType
     * @param socialNumber
     * @param cardType
     * @param visitorType
     * @param startTime
     * @param endTime
     * @param useCount
     * @param doors
     * @param visitorDesc
     * @param plateNumber
     */
    void visitorRegister(String name, String phone, String socialIdentity, int socialType, String socialNumber, int cardType, int visitorType, String startTime, String endTime, int useCount, String doors, String visitorDesc, String plateNumber);

    /**
     * 提交访客呼叫信息
     * @param yzAlias
     * @param wyAlias
     * @param yzOperator
     * @param msg
     */
    void commitCall(String yzAlias, String wyAlias, String yzOperator, String msg);

    /**
     * 根据号码获取访客信息
     * @param certificateNo
     */
    void getRosterByNum(String certificateNo);

    /**
     * 查询可用门岗
     * @param sign
     * @param time
     * @param projectCode
     * @param userName
     * @param phone
     */
    void getDoorList(String sign, String time, String projectCode, String userName, String phone);

    /**
     * 提交名单状态变化
     */
    void postRosterChange();
}
