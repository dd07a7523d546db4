/*
 * Watches for screenshots while a client is bound to the service and reports them to the rest of
 * the app. Binding creates a ScreenShotContentObserver and registers it, and unbinding unregisters
 * it. The listener filters each capture, looks up the top activity's class name, then posts a
 * ScreenShotEvent on the default EventBus and logs an analytics event. The lifecycle methods other
 * than bind and unbind only call the superclass.
 */
package com.torbelio.android.jinnang.manager.screenshot;

import android.app.ActivityManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.rentalor.util.LogMgr;
import com.torbelio.android.lib.util.UmengAgent;
import com.torbelio.android.order.event.ScreenShotEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * 截屏管理
 * @deprecated
 */
@Deprecated
public class ScreenShotWatcherService extends Service{

    /**
     * Handed to every binding client so it can reach this service instance directly through
     * getService.
     */
    private MyBinder myBinder = new MyBinder();
    private ScreenShotContentObserver observer;

    public class MyBinder extends Binder {
        public ScreenShotWatcherService getService(){
            return ScreenShotWatcherService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // A new observer is built on each bind; onUnbind unregisters whichever observer was stored
        // last.
        observer = new ScreenShotContentObserver(new ScreenShotListener() {
            @Override
            public void onScreenshotTaken(String path, String imagePath) {
                // Only reports a capture when the app is in the foreground or the path contains a
                // fixed package-name string, so screenshots taken in other apps while this one is
                // backgrounded are ignored.
                if(SimpleActivityLifecycle.instance().isForceground() || path.contains("com.torbelio.android.lastminute")){

                    String activityName = getRunningActivityName();
                    LogMgr.w("ScreenShotWatcherService",activityName);
                    EventBus.getDefault().post(new ScreenShotEvent(imagePath, activityName));
                    UmengAgent.onEvent(ScreenShotWatcherService.this, "AppScreenShot",activityName);
                }
            }
        });
        observer.register();
        return myBinder;
    }

    private String getRunningActivityName(){
        String runningActivity = "";
        try {
            ActivityManager activityManager = (ActivityManager)this
                    .getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
            // Asks for only the top task; an empty list makes get(0) throw, which the catch below
            // absorbs.
            ActivityManager.RunningTaskInfo taskInfo = runningTaskInfos.get(0);

            ComponentName component = taskInfo.topActivity;
            runningActivity = component.getClassName();
        } catch (Exception e) {
            // Any failure leaves the empty string as the result, so callers get "" instead of an
            // exception.
            if(LogMgr.isDebug())e.printStackTrace();
        }

        return runningActivity;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Pairs with the register call in onBind so the observer stops receiving changes once
        // clients detach.
        observer.unregister();
        return super.onUnbind(intent);
    }
}
