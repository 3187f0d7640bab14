/*
 * Runs the client side of a Wi-Fi session as a started service. Each start intent supplies a
 * socket address and port, from which a ConnectThread2 is built with a WifiSocketHandler for this
 * service as its listener. cleanup clears the session if this class owns it, cancels
 * notifications, stops the service and closes and joins the thread.
 */
package com.zalratra.wifi;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.SystemClock;

import com.zalratra.session.TouchCoord;
import com.zalratra.skm.ShareKMService;

import unnamed.ConnectThread2;
import unnamed.SessionState;
import unnamed.SkmLog;
import unnamed.SocketConnector;
import unnamed.WifiSocketHandler;

//=================================================================================
// wifi client side connection
public class WifiService extends ShareKMService
{
	/**
	 * Set on each start that has an intent, and reset to null at the end of cleanup.
	 */
	public static WifiService instance = null;

	String sockAddr;
	int sockPort;
	ConnectThread2 socketThread;
	SocketConnector callbackHolder;

	public Handler sessionHandler;

	//---------------------------------------------------------------------
	public WifiService()
	{
		super();
		callbackHolder = new SocketConnector();
		sessionHandler = new Handler();
	}
	
	@Override // ShareKMService
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		if (intent != null)
		{
			instance = this;
			long tick = intent.getLongExtra("tick", 0);
			long now = SystemClock.uptimeMillis();
			SkmLog.logInfo("service: trigger.%d, current.%d, elapsed.%d", tick, now, (now - tick));
			// A missing address extra gives null and a missing port gives -1; both are passed to
			// the thread unchanged.
			sockAddr = intent.getStringExtra("sockAddr");
			sockPort = intent.getIntExtra("sockPort", -1);
			callbackHolder.listener = new WifiSocketHandler(this);
			// A connection already running is closed before a new one replaces it; its thread then ends.
			if(socketThread != null) socketThread.closeSocket();
			socketThread = new ConnectThread2(callbackHolder, sockAddr, sockPort);
			socketThread.start();
		}
		else SkmLog.logError("null intent in onStartCommand");
		// On a restart the last intent is redelivered, so the address and port are read again.
		return Service.START_REDELIVER_INTENT;
	}

	public static TouchCoord getTouchCoord( WifiService o){ return o.touchCoord; }

	@Override // ShareKMService
	public synchronized void cleanup()
	{
		if(WifiService.class.equals(SessionState.serviceClass)) SessionState.clearSession();
		((NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
		stopSelf();
		// join waits until the connect thread has ended after its socket is closed, so it has
		// finished before instance is cleared.
		if(socketThread != null) try { socketThread.closeSocket(); socketThread.join(); } catch(InterruptedException e) { SkmLog.logError( SkmLog.stackTraceToString(e) ); }
		instance = null;
		SkmLog.logDebug("service stopped");
	}
	// =====================================================================================
}
