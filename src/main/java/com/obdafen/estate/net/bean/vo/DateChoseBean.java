/*
 * Holds one selectable time option: a time string, an optional jsonTag and a chosen flag. All
 * three can be changed through setters.
 */
package com.obdafen.estate.net.bean.vo;

//时间筛选
public class DateChoseBean {
    /**
     * 时间
     */
    private String time;
    private String jsonTag;
    private boolean chose;

    public DateChoseBean(String time, String jsonTag, boolean chose) {
        this.time = time;
        this.jsonTag = jsonTag;
        this.chose = chose;
    }

    /**
     * This constructor leaves jsonTag null, so callers of getJsonTag must handle null for
     * instances built this way.
     */
    public DateChoseBean(String time, boolean chose) {
        this.time = time;
        this.chose = chose;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Named getChose rather than isChose. It returns the flag given to the constructor or to
     * setChose, whichever was last.
     */
    public boolean getChose() {
        return chose;
    }

    public void setChose(boolean chose) {
        this.chose = chose;
    }

    public String getJsonTag() {
        return jsonTag;
    }

    public void setJsonTag(String jsonTag) {
        this.jsonTag = jsonTag;
    }
}
