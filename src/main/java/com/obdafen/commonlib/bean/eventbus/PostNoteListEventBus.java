/*
 * Mutable event carrying list state: reload, pageIndex, type, changeType and index. All are zero
 * or false until set. Every setter returns this, so one chain can build the whole event.
 */
package com.obdafen.commonlib.bean.eventbus;

public class PostNoteListEventBus {
    private boolean reload;
    private int pageIndex;
    private int type;
    private boolean changeType;
    /**
     * Public, unlike the other fields, so it can be written directly as well as through setIndex.
     */
    public int index;

    public int getIndex() {
        return index;
    }

    public PostNoteListEventBus setIndex(int index) {
        this.index = index;
        return this;
    }

    public boolean isReload() {
        return reload;
    }

    public PostNoteListEventBus setReload(boolean reload) {
        this.reload = reload;
        return this;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public PostNoteListEventBus setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
        return this;
    }

    public int getType() {
        return type;
    }

    public PostNoteListEventBus setType(int type) {
        this.type = type;
        return this;
    }

    public boolean isChangeType() {
        return changeType;
    }

    public PostNoteListEventBus setChangeType(boolean changeType) {
        this.changeType = changeType;
        return this;
    }
}
