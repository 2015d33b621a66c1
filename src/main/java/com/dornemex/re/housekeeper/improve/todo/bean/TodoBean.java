package com.dornemex.re.housekeeper.improve.todo.bean;

import java.io.Serializable;

/**
 * One todo card. type "2" shows a progress bar (progressValue done, remainingValue left), others
 * a description and a count. defineType names the kind of work: 108 inspection, 112 maintenance.
 * url opens the card; an H5 page when isH5 is 1. A card has up to two actions.
 */
public class TodoBean implements Serializable {
    public String title;
    public String type;
    public int defineType;
    public String iconUrl;
    /** a local icon, used when there is no iconUrl */
    public transient int drawableId;
    public String todoDesc;
    public String todoCount;
    public String progressValue;
    public String remainingValue;
    public String progressText;
    public String remainingText;
    public String url;
    public int isH5;
    private ActionBean action1;
    private ActionBean action2;

    public ActionBean getAction1() {
        return action1;
    }

    public void setAction1(ActionBean action1) {
        this.action1 = action1;
    }

    public ActionBean getAction2() {
        return action2;
    }

    public void setAction2(ActionBean action2) {
        this.action2 = action2;
    }

    /**
     * A button on a card; animType names the animation it plays while its task runs.
     */
    public static class ActionBean implements Serializable {
        public String actionName;
        public String iconUrl;
        public transient int drawableId;
        public String url;
        public String animType;
        public transient AnimStatus animStatus = AnimStatus.IDLE;
    }
}
