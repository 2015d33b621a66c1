package com.dornemex.re.housekeeper.improve.epu_inspect.bean;

import com.chad.library.adapter.base.entity.IExpandable;
import com.chad.library.adapter.base.entity.SectionEntity;

import java.util.List;

/**
 * One inspection cycle of an equipment type with the check items it requires. In the parameter
 * list the cycle is a section header that expands into its items.
 */
public class BaseCheckParamsBean extends SectionEntity<BaseCheckParamsBean.EquProjectListBean>
        implements IExpandable<BaseCheckParamsBean.EquProjectListBean> {
    public String cycleName;
    public List<EquProjectListBean> equProjectList;
    /** Whether the header shows its arrow up (expanded). */
    public boolean isShow;
    private boolean expanded;

    public BaseCheckParamsBean() {
        super(true, "");
    }

    @Override
    public boolean isExpanded() {
        return expanded;
    }

    @Override
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    @Override
    public List<EquProjectListBean> getSubItems() {
        return equProjectList;
    }

    /**
     * One check item: what is checked, how, and what passes.
     */
    public static class EquProjectListBean extends SectionEntity<EquProjectListBean> {
        public String checkName;
        public String methods;
        public String requirements;

        public EquProjectListBean() {
            super(null);
        }
    }
}
