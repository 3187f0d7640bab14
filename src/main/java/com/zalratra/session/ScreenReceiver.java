package com.zalratra.session;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Tracks the screen going off and on during a session, and shows or hides the cursor with it.
 */
public class ScreenReceiver extends BroadcastReceiver {
    private static volatile boolean screenOn = true;

    final TouchCoord touchCoord;

    public ScreenReceiver(TouchCoord touchCoord) {
        this.touchCoord = touchCoord;
    }

    public static boolean isScreenOn() {
        return screenOn;
    }

    public static void setScreenOn(boolean on) {
        screenOn = on;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction()))
            screenOn = false;
        else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction()))
            screenOn = true;
        else
            return;
        if (touchCoord != null)
            touchCoord.setDisplayOn(screenOn);
    }
}
