// Stand-in for the Tencent iLive SDK (com.tencent.ilivesdk.listener): told of each message that
// arrives.
package com.tencent.ilivesdk.listener;

import com.tencent.ilivesdk.data.ILiveMessage;

public interface ILiveMessageListener {

    void onNewMessage(ILiveMessage message);
}
