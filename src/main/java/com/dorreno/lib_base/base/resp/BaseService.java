/*
 * Base for services that use MessageCenter messaging. onCreate registers a lazily built Handler
 * and onDestroy removes the same instance. Every message that handler receives goes to the
 * subclass's handleStateMessage.
 */
package com.dorreno.lib_base.base.resp;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.dorreno.lib_base.base.manager.MessageCenter;

/**
 * 服务类
 */
public abstract class BaseService extends Service {
    protected final String TAG = getClass().getSimpleName();

    @Override
    public IBinder onBind(Intent intent) {
        // A null binder, so this service offers no bind interface.
        return null;
    }

    public void onCreate() {
        super.onCreate();
        MessageCenter.getInstance().addHandler(getHandler());
    }

    // ------------------handler--------------------------------
    private Handler mHandler;
    protected Handler getHandler() {
        if (mHandler == null) {
            // The no-argument Handler binds to the Looper of the thread that first calls
            // getHandler, which is the main thread when onCreate makes that call.
            mHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    handleStateMessage(msg);
                }
            };
        }
        return mHandler;
    }

    protected void sendMessage(Message msg) {
        getHandler().sendMessage(msg);
    }

    protected void sendMessage(int what, Object obj) {
        Message msg = new Message();
        msg.what = what;
        msg.obj = obj;
        getHandler().sendMessage(msg);
    }

    protected void sendEmptyMessage(int what) {
        getHandler().sendEmptyMessage(what);
    }

    public void onDestroy() {
        MessageCenter.getInstance().removeHandler(getHandler());
        super.onDestroy();
    }


    protected abstract void handleStateMessage(Message msg);
}
