/*
 * Application entry point: it loads the native library, keeps the base context in a static field,
 * loads preferences and then opens the LVLAct screen. Its static native methods give the rest of
 * the app access to the library loaded here.
 */
package com.zalratra.util;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.zalratra.lvl.LVLAct;
import com.zalratra.ui.ExitMessageDlg;

import unnamed.PrefStore;

//=================================================================================
public class ZalratraApp extends Application
{
	//-----------------------------------------------------------------------------
	@Override
	public void onCreate( )
	{
		super.onCreate();

		// A missing library throws UnsatisfiedLinkError, which is an Error, so it is caught beside
		// Exception and its message goes to ExitMessageDlg.
		try { System.loadLibrary("rkm"); } catch(Exception | UnsatisfiedLinkError e) { ExitMessageDlg.show(10, this, e.getMessage() + "\n", "ERROR"); }

		getBaseContext().getResources().getDisplayMetrics();
		// context must be set before PrefStore.loadPrefs and before the activity start that uses
		// it.
		context = getBaseContext();

		PrefStore.loadPrefs();

		// launch UI
		Intent intent = new Intent(context, LVLAct.class );
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		// FLAG_ACTIVITY_NEW_TASK is required when an activity is started from a non-activity
		// context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity( intent );
	}

	// =======================================================
	public static Context context = null;

	/**
	 * Calls the native library, so it works only after rkm has been loaded in onCreate.
	 */
	public static boolean isRooted() { return ji_root(); }
	private static native boolean ji_root();

	public static native int ji_s();
	public static native void ji_w(int scrX, int scrY, int cfm);
	public static native void ji_k(int key, int fun);
	public static native void ji_ks(int[] sequence, int count);
	public static native void ji_m(int key0, int key1, int fun, int cfm);
	public static native boolean ji_id(int devId, int devInst, int cfm);
	public static native String ji_gstr(int x);

	public static final boolean DEBUG = true;

	public static final int BLUETOOTH_4X  = 10;
	public static final int CLEAR_4X = 30;
	public static final int TOUCH_4X 	  = 40;
}
