/*
 * Groups three related objects for one inspection order: the polling item, its record and a list
 * of check entries. RenovationCheckOrderInfoManage fetches and caches one instance. Fields are
 * public and the accessors add no logic.
 */
package com.obdafen.module_renovation.network.bean;

import com.obdafen.module_renovation.check.bean.DecoratePolling;
import com.obdafen.module_renovation.check.bean.DecoratePollingCheckSpList;
import com.obdafen.module_renovation.check.bean.DecoratePollingRecord;

import java.util.List;

public class RenovationCheckOrderInfo {

    public DecoratePolling decoratePolling;
    public DecoratePollingRecord decoratePollingRecord;
    /**
     * Stays null unless assigned, so callers must null-check before iterating.
     */
    public List<DecoratePollingCheckSpList> decoratePollingCheckSpList;

    public DecoratePolling getDecoratePolling() {
        return decoratePolling;
    }

    public void setDecoratePolling(DecoratePolling decoratePolling) {
        this.decoratePolling = decoratePolling;
    }

    /**
     * Returns the stored list itself, so changes made through it also change this object's list.
     */
    public List<DecoratePollingCheckSpList> getDecoratePollingCheckSpList() {
        return decoratePollingCheckSpList;
    }

    public void setDecoratePollingCheckSpList(List<DecoratePollingCheckSpList> decoratePollingCheckSpList) {
        this.decoratePollingCheckSpList = decoratePollingCheckSpList;
    }

    public DecoratePollingRecord getDecoratePollingRecord() {
        return decoratePollingRecord;
    }

    public void setDecoratePollingRecord(DecoratePollingRecord decoratePollingRecord) {
        this.decoratePollingRecord = decoratePollingRecord;
    }
}
