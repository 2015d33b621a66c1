// Stand-in for the Tencent iLive SDK (com.tencent.ilivesdk.data): one message: its element (the IM
// SDK's, e.g. a TIMCustomElem), who sent it and when (seconds).
package com.tencent.ilivesdk.data;

import com.tencent.imsdk.TIMElem;

public class ILiveMessage {

    private final TIMElem timElem;
    private final String sender;
    private final long timeStamp;

    public ILiveMessage(TIMElem timElem, String sender, long timeStamp) {
        this.timElem = timElem;
        this.sender = sender;
        this.timeStamp = timeStamp;
    }

    public TIMElem getTIMElem() {
        return timElem;
    }

    public String getSender() {
        return sender;
    }

    public long getTimeStamp() {
        return timeStamp;
    }
}
