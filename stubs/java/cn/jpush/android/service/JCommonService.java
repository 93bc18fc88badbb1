// Stand-in for JCore's JCommonService (cn.jpush.android.service): the service the push SDK binds to; the stand-in offers no binding.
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
