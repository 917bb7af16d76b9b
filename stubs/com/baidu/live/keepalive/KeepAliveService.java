// Stand-in for the Baidu live SDK's keep-alive service (com.baidu.live.keepalive.KeepAliveService), which no
// registry serves: a started service that only stays alive until it is stopped.
package com.baidu.live.keepalive;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class KeepAliveService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
