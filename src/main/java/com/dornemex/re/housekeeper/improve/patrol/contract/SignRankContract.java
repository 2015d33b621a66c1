/*
 * Declares the view and presenter for a project's daily sign-in ranking. The view both holds and
 * reports the day through setDate and getDate, and it receives the month, the total count and the
 * ranked list.
 */
package com.dornemex.re.housekeeper.improve.patrol.contract;

import com.dornemex.lib.vp.IPresenter;
import com.dornemex.lib.vp.IView;
import com.dornemex.re.housekeeper.improve.patrol.bean.SignatureMemberInfoBean;

import java.util.List;

/**
 * 签到看板: the sign-in ranking of a project for a day.
 */
public interface SignRankContract {
    interface View extends IView {
        String getProjectId();

        /** yyyyMMdd */
        void setDate(String date);

        String getDate();

        void setMonth(String month);

        void showTotalSignCount(String count);

        void showRankList(List<SignatureMemberInfoBean> signatureMemberInfoBeans);
    }

    interface Presenter extends IPresenter {
        void loadSignRank();
    }
}
