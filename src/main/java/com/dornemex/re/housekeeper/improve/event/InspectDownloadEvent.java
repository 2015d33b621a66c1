package com.dornemex.re.housekeeper.improve.event;

import com.dornemex.re.housekeeper.improve.epu_inspect.bean.InspectDownloadBean;

/**
 * EventBus message posted by InspectDataDownloadService whenever the state of one equipment type
 * download changes.
 */
public class InspectDownloadEvent {
    public InspectDownloadBean mDownloadBean;

    public InspectDownloadEvent(InspectDownloadBean downloadBean) {
        this.mDownloadBean = downloadBean;
    }
}
