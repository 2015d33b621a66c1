package com.dornemex.re.housekeeper.improve.todo.contract.contract;

import com.dornemex.lib.vp.IPresenter;
import com.dornemex.lib.vp.IView;
import com.dornemex.re.housekeeper.improve.todo.bean.TodoBean;

import java.util.List;

/**
 * The todo cards.
 */
public interface TodoContract {
    interface View extends IView {
        void setListData(List<TodoBean> dataList);

        /** may be called off the main thread */
        void setTodoCount(int todoCount);
    }

    interface Presenter extends IPresenter {
        /**
         * Fetches the cards when listData is empty, else reuses it; both get the sync card and
         * device task counts.
         */
        void getListData(List<TodoBean> listData, boolean isShowLoading);
    }
}
