/*
 * Base service whose log tag is the runtime subclass's simple name, so each subclass logs under
 * its own name. It refuses binding by returning null from onBind, and its lifecycle methods only
 * call super.
 */
package com.torvibex.core.arch;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.torvibex.core.base.Loggable;

public class CoreService extends Service implements Loggable {

    @Override
    public String getLogTag() {
        return getClass().getSimpleName();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }
}
