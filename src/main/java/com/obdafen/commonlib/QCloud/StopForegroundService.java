/*
 * Bound-only service whose binder returns the service instance itself, so clients in the same
 * process can call it directly.
 */
package com.obdafen.commonlib.QCloud;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

public class StopForegroundService extends Service{
    @Override
    public IBinder onBind(Intent intent) {
        return new LocalBinder();
    }
    public  class LocalBinder extends Binder {
        public StopForegroundService getService() {
            return StopForegroundService.this;
        }
    }
}
