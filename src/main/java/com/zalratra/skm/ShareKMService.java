package com.zalratra.skm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.IBinder;

import com.zalratra.lvl.LVLAct;
import com.zalratra.session.ScreenReceiver;
import com.zalratra.session.TouchCoord;

import unnamed.ExpiryNotifier;

public class ShareKMService extends Service {
    Handler handler = new Handler();
    
    @Override
    public void onCreate() {
        super.onCreate();
        touchCoord = new TouchCoord(this);
    }

    @Override
    public void onDestroy() {
        // finalize can throw any Throwable; it is swallowed so cleanup still runs.
        try {
            if (touchCoord!=null)
                touchCoord.finalize();
        }
        catch (Throwable e) {
        }
        cleanup();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Started-only service; binding is not supported.
        return null;
    }

    /**
     * Nulling the receiver keeps a second cleanup from unregistering it twice, which would throw.
     */
    public synchronized void cleanup() {
        if (screenReceiver!=null) {
            unregisterReceiver(screenReceiver);
            screenReceiver = null;
        }
        ((NotificationManager)getSystemService(NOTIFICATION_SERVICE)).cancelAll();
        stopSelf();
    }

    BroadcastReceiver screenReceiver;

    public void showForegroundNotification(String title, String message) {
        Intent notificationIntent = new Intent(this, ShareKMAct.class);

        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

        PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                notificationIntent, 0);

        Notification notification = new Notification.Builder(this).setSmallIcon(R.drawable.ic_stat_rmi)
                .setTicker("ShareKM").setWhen(0).setContentTitle(title).setContentText(message)
                .setContentIntent(contentIntent).build();
        notification.flags |= Notification.FLAG_NO_CLEAR;
        // Id 15555 identifies this foreground notification.
        startForeground(15555, notification);

        // Create the intent filter.
        IntentFilter screenIntentFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        screenIntentFilter.addAction(Intent.ACTION_SCREEN_ON);

        screenReceiver = new ScreenReceiver(touchCoord);
        // Screen on/off broadcasts reach only receivers registered at runtime, not in the
        // manifest.
        registerReceiver(screenReceiver, screenIntentFilter);

        if (LVLAct.isTrialExpired()) {
            // The trial-expiry notice follows 3000 ms after the notification.
            handler.postDelayed(new ExpiryNotifier(this), 3000);
        }
    }

    protected TouchCoord touchCoord;

    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        if (touchCoord!=null)
            touchCoord.onConfigurationChanged(config);
    }
}
