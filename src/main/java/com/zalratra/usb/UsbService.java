/*
 * Runs the USB side of a session as a started service. Each start intent carries a socket port,
 * which is passed to a new UsbAcceptThread whose callback is a UsbConnectionHandler bound to this
 * service. The static instance field holds the running service until cleanup clears it.
 */
package com.zalratra.usb;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.SystemClock;

import com.zalratra.session.TouchCoord;
import com.zalratra.skm.ShareKMService;

import unnamed.SessionState;
import unnamed.SkmLog;
import unnamed.UsbAcceptLauncher;
import unnamed.UsbAcceptThread;
import unnamed.UsbConnectionHandler;

//=================================================================================
public class UsbService extends ShareKMService
{
	/**
	 * Set on each start that has an intent, and reset to null at the end of cleanup.
	 */
	public static UsbService instance = null;

	int sockPort = -1;
	UsbAcceptThread socketThread;
	UsbAcceptLauncher callbackHolder;

	public Handler sessionHandler;

	//---------------------------------------------------------------------
	public UsbService()
	{
		super();
		sessionHandler = new Handler();
		callbackHolder = new UsbAcceptLauncher();
	}

	@Override // ShareKMService
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		if (intent != null)
		{
			instance = this;

			// A missing tick defaults to 0, so elapsed then equals the whole uptime. Example: tick
			// 1000 and now 9500 give 8500, which is above 8000, so the error below is logged.
			long tick = intent.getLongExtra("tick", 0);
			long now = SystemClock.uptimeMillis();
			SkmLog.logInfo("service: trigger.%d, current.%d, elapsed.%d", tick, now, (now - tick));
			if(now - tick > 8000) SkmLog.logError(".......... relaunched ??? or LMK ");

			// accept thread
			sockPort = intent.getIntExtra("sockPort", -1);
			// The callback is put into the holder before the thread is built from that holder.
			callbackHolder.callback = new UsbConnectionHandler(this);
			socketThread = new UsbAcceptThread(callbackHolder, sockPort);
			socketThread.start();
		}
		else SkmLog.logError("null intent in onStartCommand");
		// If the process is killed, the system restarts the service and delivers the last intent
		// again, so the port is read anew.
		return Service.START_REDELIVER_INTENT;
	}

	public static TouchCoord getTouchCoord(UsbService o) { return o.touchCoord; }

	@Override // ShareKMService
	public synchronized void cleanup()
	{
		if(UsbService.class.equals(SessionState.serviceClass)) SessionState.clearSession();
		if(socketThread != null) try {
			socketThread.closeSocket();
			// join waits until the accept thread has ended after its socket is closed, so it has
			// finished before instance is cleared.
			socketThread.join();
		} catch (InterruptedException e) { SkmLog.logError(SkmLog.stackTraceToString(e)); }
		instance = null;
		super.cleanup();
		SkmLog.logDebug( "service stopped" );
	}
}
