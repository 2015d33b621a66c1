/*
 * Models the full record of one complaint event as public fields: reporter, location, media,
 * timestamps, status, handler, per-action permissions in Auth, an evaluation, and lists of steps
 * and handles. StepsBean hides its fields behind accessors, while the other nested types expose
 * public fields. The outer class is not Serializable, though EvaluateBean and Label are.
 */
package com.obdafen.eventmanager_module.bean;

import java.io.Serializable;
import java.util.List;

//投诉详情
public class EventDetailsBean {

    /**
     * Typed as Object, so its runtime type depends on what fills it, and it must be checked before
     * casting; lastValue and warningPublic are typed the same way.
     */
    public Object machineAlarmId;
    public String face;

    /**
     * The three remaining-time strings start empty rather than null, so they can be shown before
     * any value is filled in.
     */
    public String getOrderTimeOut = ""; //抢单剩余时间

    public String openTimeOut = ""; //开工剩余时间

    public String doneTimeOut = ""; //完成剩余时间

    public int id;

    public String code;

    public String projectCode;

    public String peopleName;

    public String reportPhone;

    public String address;

    public String image;

    public String video;

    /**
     * Like the other long times in this class, it is 0 when never set.
     */
    public long createTime;

    public long lastTime;

    public int reportType;

    public long commencementTime;   //实际开始维修时间

    public Object lastValue;

    public int status;

    public Label label;

    public String remarks;

    public boolean fineBack;

    public boolean urgency;

    public String handlerCode;

    public String handlerName;

    public long allocationTime;

    public int isRelation;

    public String roleName;

    public long doneTime;

    /**
     * Per-action permission values for this event; null when none was supplied.
     */
    public Auth auth;

    public EvaluateBean evaluate;

    public int evaluateId;

    public int origin;

    public int warningType;

    public int type;

    public int publicId;

    public Object warningPublic;

    public long repealTime;

    public String repealerName;

    /**
     * steps and handles keep the order they were filled in, and they are null, not empty, when
     * never assigned.
     */
    public List<StepsBean> steps;

    public List<HandlesBean> handles;

    public String roomCode; //房号编号

    public int labelId;

    public int evaluateAvg; //平均分

    public String contactPerson;    //联系人

    public String contactPhone; //联系电话

    /**
     * Label is a non-static inner class, so each Label is bound to an enclosing EventDetailsBean
     * instance.
     */
    public class Label implements Serializable {

        public String labelName;

    }

    /**
     * A static nested rating record in which skill, attitude, timely and etiquette are separate
     * int scores, and isMoney is an int rather than a boolean.
     */
    public static class EvaluateBean implements Serializable{

        public int id;

        public String comment;

        public int skill;

        public int attitude;

        public int timely;

        public int etiquette;

        public int isMoney;

        public long createTime;

        public String evaluateImage;

    }

    /**
     * Each of its nine private fields has both a getter and a setter, so its state changes only
     * through these methods.
     */
    public static class StepsBean {

        private int id;

        private String operater;

        private String operaterCode;

        private String operation;

        private String video;

        private String content;

        private String image;

        private String remarks;

        private long createTime;

        public void setId(int id) {
            this.id = id;
        }

        public void setOperater(String operater) {
            this.operater = operater;
        }

        public void setOperaterCode(String operaterCode) {
            this.operaterCode = operaterCode;
        }

        public void setOperation(String operation) {
            this.operation = operation;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setRemarks(String remarks) {
            this.remarks = remarks;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public int getId() {

            return id;
        }

        public String getOperater() {
            return operater;
        }

        public String getOperaterCode() {
            return operaterCode;
        }

        public String getOperation() {
            return operation;
        }

        public String getContent() {
            return content;
        }

        public String getRemarks() {
            return remarks;
        }

        public long getCreateTime() {
            return createTime;
        }

        public String getImage() {
            return image;
        }

        public String getVideo() {
            return video;
        }

        public void setVideo(String video) {
            this.video = video;
        }
    }

    /**
     * One handling record; handleTime is a String here, while the list bean's Handles stores it as
     * a long.
     */
    public static class HandlesBean {

        public int id;

        public String remarks;

        public String image;

        public String video;

        public String result;

        public String handlerPhone;

        public long allocationTime;

        public String allocationName;   //操作人名字

        public String allocationCode;   //操作人code

        public String handleCode;

        public String handleName;   //被处理人名字

        public String handleTime;

    }
}
