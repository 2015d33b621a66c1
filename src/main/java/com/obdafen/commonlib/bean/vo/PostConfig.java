/*
 * Configuration holding a status flag and two name lists, repealers and allocationers; the lists
 * stay null until set, and the flag stays false.
 */
package com.obdafen.commonlib.bean.vo;

import java.util.List;

public class PostConfig {
    private boolean status;
    private List<String> repealers;
    private List<String> allocationers;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public List<String> getRepealers() {
        return repealers;
    }

    public void setRepealers(List<String> repealers) {
        this.repealers = repealers;
    }

    public List<String> getAllocationers() {
        return allocationers;
    }

    public void setAllocationers(List<String> allocationers) {
        this.allocationers = allocationers;
    }

    /**
     * Each list prints through its own toString, so an unset list shows as null and the flag as
     * true or false.
     */
    @Override
    public String toString() {
        return "PostConfig{" + "status=" + status + ", repealers=" + repealers + ", allocationers=" + allocationers + '}';
    }
}
