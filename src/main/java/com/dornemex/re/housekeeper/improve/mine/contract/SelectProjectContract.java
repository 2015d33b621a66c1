/*
 * Contract for the project picker: the presenter loads the project tree and switches the user's
 * project, and the view shows the tree and reacts to the switch.
 */
package com.dornemex.re.housekeeper.improve.mine.contract;

import com.dornemex.lib.vp.IPresenter;
import com.dornemex.lib.vp.IView;
import com.dornemex.re.housekeeper.improve.mine.bean.ProjectBean;
import com.dornemex.re.housekeeper.model.SwitchProjectEntity;

import java.util.List;

/**
 * Choosing the project to work in.
 */
public interface SelectProjectContract {
    interface View extends IView {
        /**
         * Receives the top level of the tree; deeper levels hang under each ProjectBean's child
         * list.
         */
        void setProjectData(List<ProjectBean> projectList);

        void afterSwitchProject(SwitchProjectEntity switchProjectEntity);
    }

    interface Presenter extends IPresenter {
        void getProjectInfo();

        /**
         * Intended for a leaf project, as only leaves can be switched to.
         */
        void switchProject(String projectId);
    }
}
