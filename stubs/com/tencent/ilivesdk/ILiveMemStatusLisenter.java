// Stand-in for the Tencent iLive SDK (com.tencent.ilivesdk): told when room members change.
package com.tencent.ilivesdk;

public interface ILiveMemStatusLisenter {

    boolean onEndpointsUpdateInfo(int eventId, String[] updateList);
}
