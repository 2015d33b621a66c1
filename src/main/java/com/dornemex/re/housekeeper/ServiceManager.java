package com.dornemex.re.housekeeper;

import android.content.Context;
import android.content.Intent;

import com.dornemex.re.housekeeper.service.CheckRoomProjectInsertDbServiceV4;
import com.dornemex.re.housekeeper.service.DealPatrolSubmitServiceV2;
import com.dornemex.re.housekeeper.utils.ConstantUtil;

/**
 * Starts and stops the housekeeper's background services.
 */
public class ServiceManager {
    private final Context mContext;

    public ServiceManager(Context context) {
        mContext = context;
    }

    /** Uploads the patrol sign-ins waiting on the phone. */
    public void startPatrolSubmitService() {
        mContext.startService(new Intent(mContext, DealPatrolSubmitServiceV2.class));
    }

    /**
     * Stops the room-check downloads; with clearDb the stopped downloads also drop what they
     * have stored so far.
     */
    public void stopAllCheckRoomService(boolean clearDb) {
        Intent command = new Intent(ConstantUtil.CMD_STOP_SERVICE_ACTION);
        command.putExtra(ConstantUtil.CMD_STOP_SERVICE_KEY, ConstantUtil.CMD_STOP_SERVICE);
        command.putExtra(ConstantUtil.CMD_CLEAR_DB_SERVICE_KEY, clearDb ? ConstantUtil.CMD_CLEAR_DB_SERVICE : 0);
        mContext.sendBroadcast(command);
        mContext.stopService(new Intent(mContext, CheckRoomProjectInsertDbServiceV4.class));
    }
}
