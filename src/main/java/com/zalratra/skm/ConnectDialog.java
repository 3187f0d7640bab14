package com.zalratra.skm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.EditText;

import java.net.InetAddress;
import java.net.UnknownHostException;

import unnamed.CancelButtonListener;
import unnamed.ConnectButtonListener;
import unnamed.ConnectDialogKeyRefresher;
import unnamed.ConnectDialogKeyUpdater;
import unnamed.LocalAddressLoader;
import unnamed.SkmLog;
import unnamed.UnknownHostReporter;

public class ConnectDialog extends Activity {
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dlg_connect);
		Intent intent = getIntent();
		if(intent!=null){
			((EditText) findViewById(R.id.editAddress)).setText(intent.getStringExtra("sockAddr"));
			EditText editPort = (EditText) findViewById(R.id.editPort);
			// The port field falls back to 55554 when the launching intent has no sockPort extra.
			editPort.setText(Integer.toString(intent.getIntExtra("sockPort", 55554)));
		}
		
		// The local address is loaded on a separate thread so onCreate does not wait for it.
		new Thread(new LocalAddressLoader(this)).start();
		
		init();
		findViewById(R.id.editAddress).setOnKeyListener(new ConnectDialogKeyUpdater(this));
		findViewById(R.id.editPort).setOnKeyListener(new ConnectDialogKeyRefresher(this));
		findViewById(R.id.btnOK).setOnClickListener(new ConnectButtonListener(this));
		findViewById(R.id.btnCancel).setOnClickListener(new CancelButtonListener(this));
	}

	public void init(){
		
	}
	
	public Handler handler = new Handler();
	
	/**
	 * Returns the resolved host name, or null when the name cannot be resolved.
	 */
	public String resolveHost(String addr) {
		
		try {
			// getByName may do a DNS lookup, so this must not run on the UI thread.
			InetAddress address = InetAddress.getByName(addr);
			SkmLog.logDebug("%s / %s / %s",
					address.getCanonicalHostName(),
					address.getHostName(),
					address.getHostAddress()
            );

			return address.getHostName();
		} catch (UnknownHostException e) {
			// The handler was created with the activity, so the report runs on that thread ahead
			// of its other pending messages.
			handler.postAtFrontOfQueue(new UnknownHostReporter(this,e));
	
			e.printStackTrace();
		}
		return null;
	}
}
