/*
 * Bundles a reload flag, an index, a page index, an alarm type and a type-changed flag into one
 * mutable object with no logic. Every setter returns this so calls chain, as in new
 * WarningReloadBean().setReload(true).setPageIndex(1).
 */
package com.obdafen.commonlib.bean.warning;

public class WarningReloadBean {


    /**
     * 刷新列表
     */
    private boolean reload;

    /**
     * 刷新界面
     */
    public int index;

    /**
     * 页码
     */
    private int pageIndex;

    /**
     * 报警类型
     */
    private int type;

    /**
     * 切换了报警类型
     */
    private boolean changeType;

    public int getIndex() {
        return index;
    }

    /**
     * index is public as well, so it can also be written directly without this setter.
     */
    public WarningReloadBean setIndex(int index) {
        this.index = index;
        return this;
    }

    public boolean isReload() {
        return reload;
    }

    public WarningReloadBean setReload(boolean reload) {
        this.reload = reload;
        return this;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public WarningReloadBean setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
        return this;
    }

    public int getType() {
        return type;
    }

    public WarningReloadBean setType(int type) {
        this.type = type;
        return this;
    }

    public boolean isChangeType() {
        return changeType;
    }

    public WarningReloadBean setChangeType(boolean changeType) {
        this.changeType = changeType;
        return this;
    }
}
