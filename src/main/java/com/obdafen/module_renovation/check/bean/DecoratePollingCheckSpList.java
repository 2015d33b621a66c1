/*
 * Holds one approval step for an inspection record and formats it for display. getSpName and
 * getSpExplain return label-prefixed text rather than the raw field, and getSpStatusText maps the
 * numeric status to a label.
 */
package com.obdafen.module_renovation.check.bean;

public class DecoratePollingCheckSpList {
    public String decoratePollingCheckSpId;
    public String decoratePollingRecordId;
    public String spExplain;
    public String spName;
    public int spStatus;
    public String spTime;
    public String updateAt;

    public String getUpdateAt() {
        return updateAt;
    }

    public void setUpdateAt(String updateAt) {
        this.updateAt = updateAt;
    }

    public String getDecoratePollingCheckSpId() {
        return decoratePollingCheckSpId;
    }

    public void setDecoratePollingCheckSpId(String decoratePollingCheckSpId) {
        this.decoratePollingCheckSpId = decoratePollingCheckSpId;
    }

    public String getDecoratePollingRecordId() {
        return decoratePollingRecordId;
    }

    public void setDecoratePollingRecordId(String decoratePollingRecordId) {
        this.decoratePollingRecordId = decoratePollingRecordId;
    }

    public String getSpName() {
        // A null spName is concatenated as the text "null", unlike getSpExplain, which substitutes
        // an empty string.
        return "审批人: " +spName;
    }

    public void setSpName(String spName) {
        this.spName = spName;
    }

    public String getSpTime() {
        return spTime;
    }

    public void setSpTime(String spTime) {
        this.spTime = spTime;
    }

    public String getSpExplain() {
        // A null or empty explanation yields the remark label followed by nothing.
        return "备注: " + (spExplain == null ? "" : spExplain);
    }

    public void setSpExplain(String spExplain) {
        this.spExplain = spExplain;
    }

    public int getSpStatus() {
        return spStatus;
    }

    public String getSpStatusText() {
        // Status 1 gives the approved label and 2 the rejected label; 0, which an unset field
        // holds, and any other value give an empty string.
        if (spStatus == 1) {
            return "审批通过";
        } else if (spStatus == 2) {
            return "审批拒绝";
        } else {
            return "";
        }
    }

    public void setSpStatus(int spStatus) {
        this.spStatus = spStatus;
    }
}
