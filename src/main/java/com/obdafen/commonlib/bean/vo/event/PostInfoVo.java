/*
 * Carries one reported event record: its code, type, status, people, address, media, times and
 * warning fields. It also holds an Evaluate rating, a list of StepsVo entries for recorded
 * operations and a list of Handles entries for handling. All of it is Serializable and has no
 * logic beyond getters and a few setters; most fields have no setter and are filled through their
 * public declarations. The three nested types are inner rather than static classes, so each
 * instance belongs to an enclosing PostInfoVo.
 */
package com.obdafen.commonlib.bean.vo.event;

import java.io.Serializable;
import java.util.List;

public class PostInfoVo implements Serializable {

    public String code;
    public long createTime;
    public long repealTime;
    public int id;
    public int type;
    public String address;
    public String remarks;
    public String projectCode;
    public String peopleName;
    public String roleName;
    public int status;
    public boolean urgency;
    public int origin;
    public String image;
    public String video;
    /**
     * Null until assigned; nothing in this class creates it.
     */
    public Evaluate evaluate;
    /**
     * handles and steps are null until assigned, and their getters return these same lists rather
     * than copies, so edits made through a getter change this record.
     */
    public List<Handles> handles;
    public List<StepsVo> steps;
    public String repealerName;
    public String reportPhone;

    /**
     * These four fields, like handlerName and reportPhone, have setters as well as public access.
     */
    public String handlerCode;
    public int warningType;
    public int machineAlarmId;
    public String lastValue;

    public String handlerName;

    public int reportType;

    public String getReportPhone() {
        return reportPhone;
    }

    public void setReportPhone(String reportPhone) {
        this.reportPhone = reportPhone;
    }

    public int getId() {
        return id;
    }

    public String getAddress() {
        return address;
    }

    public String getRemarks() {
        return remarks;
    }

    /**
     * The boolean getter uses the is prefix, so bean-style readers see the property as urgency.
     */
    public boolean isUrgency() {
        return urgency;
    }

    public String getImage() {
        return image;
    }

    public String getVideo() {
        return video;
    }

    public String getCode() {
        return code;
    }

    public int getOrigin() {
        return origin;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }

    public long getRepealTime() {
        return repealTime;
    }

    public String getProjectCode() {
        return projectCode;
    }

    public String getPeopleName() {
        return peopleName;
    }

    public String getRepealerName() {
        return repealerName;
    }

    public String getRoleName() {
        return roleName;
    }

    public List<Handles> getHandles() {
        return handles;
    }

    public List<StepsVo> getSteps() {
        return steps;
    }

    public int getMachineAlarmId() {
        return machineAlarmId;
    }

    public void setMachineAlarmId(int machineAlarmId) {
        this.machineAlarmId = machineAlarmId;
    }

    public String getLastValue() {
        return lastValue;
    }

    public void setLastValue(String lastValue) {
        this.lastValue = lastValue;
    }


    public String getHandlerCode() {
        return handlerCode;
    }

    public void setHandlerCode(String handlerCode) {
        this.handlerCode = handlerCode;
    }

    public int getWarningType() {
        return warningType;
    }

    public void setWarningType(int warningType) {
        this.warningType = warningType;
    }

    public String getHandlerName() {
        return handlerName;
    }

    public void setHandlerName(String handlerName) {
        this.handlerName = handlerName;
    }

    /**
     * As a non-static inner class it holds a hidden reference to its enclosing PostInfoVo and must
     * be created through one, as in post.new Evaluate(). Java serialization writes that enclosing
     * object along with it.
     */
    public class Evaluate implements Serializable {
        /**
         * Package-private fields, so outside this package they are reached only through the
         * getters and setters.
         */
        int id;
        int etiquette;//礼仪
        int attitude;//态度
        int skill;//技能
        int timely;//及时性
        int isMoney;//是否收费
        String comment;//评论内容

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getEtiquette() {
            return etiquette;
        }

        public void setEtiquette(int etiquette) {
            this.etiquette = etiquette;
        }

        public int getAttitude() {
            return attitude;
        }

        public void setAttitude(int attitude) {
            this.attitude = attitude;
        }

        public int getSkill() {
            return skill;
        }

        public void setSkill(int skill) {
            this.skill = skill;
        }

        public int getTimely() {
            return timely;
        }

        public void setTimely(int timely) {
            this.timely = timely;
        }

        public int getIsMoney() {
            return isMoney;
        }

        public void setIsMoney(int isMoney) {
            this.isMoney = isMoney;
        }

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }
    }


    /**
     * One entry of steps; the fields are public and also exposed through getters, with no setters.
     */
    public class StepsVo implements Serializable {
        /**
         * id : 1
         * operation : 上报了
         * remarks : 上报工单
         * operater : 张三
         * createTime : 1547108592403
         * image : string
         * content : string
         */
        public int id;
        public String operation;
        public String remarks;
        public String operater;
        public long createTime;
        public String image;
        public String content;

        public int getId() {
            return id;
        }

        public String getOperater() {
            return operater;
        }

        public String getOperation() {
            return operation;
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

        public String getContent() {
            return content;
        }
    }


    /**
     * One entry of handles; it has no accessors, so values are read from the public fields.
     */
    public class Handles implements Serializable {
        /**
         * id : 1
         * handleCode : zhangsan
         * handleName : 张三
         * handleTime : 1547108592403
         * allocationName : 李四
         * allocationTime : 1547108592403
         * result : 完成了
         * remarks : 已完成工单
         * video : string
         */
        public int id;
        public String handleCode;
        public String handleName;
        public String handlerPhone;
        public long handleTime;
        public String allocationName;
        public long allocationTime;
        public String result;
        public String remarks;
        public String video;

    }
}
