// Stand-in for the Tencent iLive SDK (com.tencent.ilivesdk): the audio/video service can't be
// reached from this host, so no room is ever entered and no member's video ever arrives (see
// ILiveLoginManager and ILiveRoomManager). The calls here only keep what they are given.
package com.tencent.ilivesdk;

import com.tencent.ilivesdk.listener.ILiveEventHandler;

import java.util.ArrayList;
import java.util.List;

public class ILiveSDK {

    /** The module name given to failed calls. */
    public static final String MODULE = "ILiveSDK";
    /** The error code of every call that needs the service. */
    public static final int ERR_NOT_AVAILABLE = -1;
    /** The error text of every call that needs the service. */
    public static final String MSG_NOT_AVAILABLE = "iLive audio/video service not available";

    private static final ILiveSDK INSTANCE = new ILiveSDK();

    private final List<ILiveEventHandler> eventHandlers = new ArrayList<>();
    private final ContextEngine contextEngine = new ContextEngine();

    private ILiveSDK() {
    }

    public static ILiveSDK getInstance() {
        return INSTANCE;
    }

    public void addEventHandler(ILiveEventHandler handler) {
        eventHandlers.add(handler);
    }

    public boolean isUseSurfaceTexture() {
        return false;
    }

    public ContextEngine getContextEngine() {
        return contextEngine;
    }

    /** Asks for or drops a member's video; with no room entered there is none to get. */
    public static final class ContextEngine {

        ContextEngine() {
        }

        public int requestUserVideoData(String identifier, int srcType) {
            return ERR_NOT_AVAILABLE;
        }

        public int removeUserVideoData(String identifier, int srcType) {
            return ERR_NOT_AVAILABLE;
        }
    }
}
