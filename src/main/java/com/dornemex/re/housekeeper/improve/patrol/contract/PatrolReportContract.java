/*
 * Declares the report screen's view and presenter. The view gives the summary period and the
 * project. The presenter exposes four separate load calls, and their results reach the screen only
 * through the view's show methods. Those methods cover the completion and missed rates, the point,
 * line and person counts, a sign table, a top list, the recent sign-ins, and the counts for today,
 * yesterday, last week and last month. Rates and counts arrive as ready-made text, so any
 * formatting happens before the view.
 */
package com.dornemex.re.housekeeper.improve.patrol.contract;

import com.dornemex.lib.vp.IPresenter;
import com.dornemex.lib.vp.IView;
import com.dornemex.re.housekeeper.improve.patrol.bean.RecentSignatureInfoBean;
import com.dornemex.re.housekeeper.improve.patrol.bean.SignatureInfoBean;
import com.dornemex.re.housekeeper.improve.patrol.bean.SignatureMemberInfoBean;

import java.util.List;

/**
 * 巡更报告: sign-in summary, ranking, recent sign-ins and missed sign-ins of a project.
 */
public interface PatrolReportContract {
    interface View extends IView {
        /** the period of the summary */
        int getType();

        String getProjectId();

        void showCompleteRate(String rate);

        void showPatrolPointCount(String count);

        void showPatrolWayCount(String count);

        void showPatrolPersonCount(String count);

        void showPatrolUnsignRate(String rate);

        void showSignTable(SignatureInfoBean.SignMapBean signMap);

        /**
         * The list type itself sets no limit of three; the caller decides how many entries arrive.
         */
        void showSignTopThree(List<SignatureMemberInfoBean> signatureMemberInfoBeans);

        void showRecentSignature(RecentSignatureInfoBean recentSignatureInfoBean);

        void showTodaySignMemberCount(String count);

        void showYesterdayCount(String count);

        void showLastWeekCount(String count);

        void showLastMonthCount(String count);
    }

    interface Presenter extends IPresenter {
        void loadSignInfo();

        void loadMonthRank(String date);

        /**
         * The count is passed straight in by the caller rather than read from the view.
         */
        void loadRecentSignMember(int num);

        void loadtLeakageSign();
    }
}
