/*
 * View declares the work screen's setters and Presenter the requests that feed them. In
 * WorkPresenter, menus, offline task counts and receiving status come back through the matching
 * setters, while the unaccepted order count is posted as an EventBus event instead.
 */
package com.dornemex.re.housekeeper.improve.work.contract;

import com.dornemex.lib.vp.IPresenter;
import com.dornemex.lib.vp.IView;
import com.dornemex.re.housekeeper.improve.common.bean.OfflineTaskCountBean;
import com.dornemex.re.housekeeper.improve.work.bean.MenuBean;
import com.dornemex.re.housekeeper.improve.work.bean.MenuListBean;
import com.dornemex.re.housekeeper.improve.work.bean.OrderReceiveStatusBean;

import java.util.ArrayList;

public interface WorkContract {
    interface View extends IView {
        /**
         * 设置菜单数据
         */
        void setMenuData(ArrayList<MenuListBean> data);

        /**
         * 设置接单状态
         */
        void setOrderReceiveData(OrderReceiveStatusBean data);


        /**
         * Receives report items as plain MenuBean entries rather than as grouped MenuListBean
         * sections.
         */
        void setReportData(ArrayList<MenuBean> data);

        /**
         * 设置离线任务数量
         */
        void setTaskCountData(OfflineTaskCountBean data);
    }

    interface Presenter extends IPresenter {

        /**
         * 请求菜单数据
         */
        void getMenuData();

        /**
         * 请求离线任务数据
         */
        void getTaskCount();

        /**
         * 请求接单状态
         */
        void getOrderReceiveStatus();

        /**
         * 请求未接单数量
         */
        void getOrderCount();
    }
}
