// Stand-in for the JPush push SDK (cn.jpush.android.service): the base of the app's push service.
// It offers no binding, as no push connection can be kept here.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
