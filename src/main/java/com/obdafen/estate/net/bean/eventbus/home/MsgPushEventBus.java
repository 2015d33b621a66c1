/*
 * Carries an icon flag and a title. Both are fixed by the constructor and can be changed
 * afterwards.
 */
package com.obdafen.estate.net.bean.eventbus.home;

public class MsgPushEventBus {
    private boolean showIcon;
    private String title;

    /**
     * There is no no-argument constructor, so every instance must supply both values.
     */
    public MsgPushEventBus(boolean showIcon, String title) {
        this.showIcon = showIcon;
        this.title = title;
    }

    public boolean isShowIcon() {
        return showIcon;
    }

    /**
     * Returns this for chaining, while setTitle returns nothing and cannot be chained.
     */
    public MsgPushEventBus setShowIcon(boolean showIcon) {
        this.showIcon = showIcon;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
