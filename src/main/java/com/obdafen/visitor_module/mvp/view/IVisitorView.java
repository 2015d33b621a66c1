package com.obdafen.visitor_module.mvp.view;

import com.obdafen.commonlib.base.IBaseView;
import com.obdafen.commonlib.bean.vo.MatchDoorVo;
import com.obdafen.visitor_module.bean.RetentionRecordVo;
import com.obdafen.visitor_module.bean.RosterVo;
import com.obdafen.visitor_module.bean.UnitVo;
import com.obdafen.visitor_module.bean.VisitorRecordVo;

/**
 * Callbacks for visitor requests. Implementers must define every method, even ones they don't use,
 * which is why VisitorRecordFragment leaves most of them empty.
 */
public interface IVisitorView extends IBaseView {

    /**
     * 获取访客登记
     */
    interface IGetRetentionRecord {
        /**
         * 成功获取数据
         *
         * @param retentionRecordVo
         */
        void getRetentionRecordListSuccess(RetentionRecordVo retentionRecordVo);

        /**
         * 获取数据失败
         *
         * @param errorMessage
         */
        void getRetentionRecordListFailed(String errorMessage);
    }

    /**
     * 获取同行记录成功
     *
     * @param visitorRecordVo
     */
    void getVisitorRecordListSuccess(VisitorRecordVo visitorRecordVo);

    /**
     * 获取同行记录失败
     *
     * @param errorMessage
     */
    void getVisitorRecordListFailed(String errorMessage);

    /**
     * 访客注册成功
     */
    void visitorRegisterSuccess();

    /**
     * 访客注册失败
     *
     * @param string
     */
    void visitorRegisterFailed(String string);

    /**
     * 根据身份证号获取名单成功
     *
     * @param rosterListVo
     */
    void getRosterByNumSuccess(RosterVo rosterListVo);

    /**
     * 根据身份证号获取名单失败
     *
     * @param errorMessage
     */
    void getRosterByNumFailed(String errorMessage);

    /**
     * 用户搜索成功
     *
     * @param unitListVo
     */
    void getUnitListSuccess(UnitVo unitListVo);

    /**
     * 用户搜索失败
     *
     * @param errorMessage
     */
    void getUnitListFailed(String errorMessage);

    /**
     * 搜索设备成功
     *
     * @param matchdoorListVo
     */
    void getDoorlistSuccess(MatchDoorVo matchdoorListVo);

    /**
     * 搜索设备失败
     *
     * @param errorMessage
     */
    void getDoorlistFailed(String errorMessage);

    /**
     * 发起对话成功
     */
    void commitCallSuccess();

    /**
     * 发起对话失败
     *
     * @param errorMessage
     */
    void commitCallFailed(String errorMessage);

    /**
     * 修改访客权限
     */
    interface IPostChangeRosterType {
        /**
         * 修改访客权限成功
         */
        void postChangeRosterTypeSuccess();

        /**
         * 修改访客权限失败
         *
         * @param errorMessage
         */
        void postChangeRosterTypeFailed(String errorMessage);
    }
}
