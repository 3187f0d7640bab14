package com.zalratra.skm;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.zalratra.lvl.LVLAct;
import com.zalratra.ui.ExitMessageDlg;
import com.zalratra.ui.FeedbackDlg;

import unnamed.ConnectRequest;
import unnamed.PrefStore;
import unnamed.ServiceEventReceiver;
import unnamed.TabManager;
import unnamed.UsbFragment;
import unnamed.WifiFragment;

/**
 * The main screen: tabs "wifi" and "usb". It opens on the tab of a connect request in its intent,
 * else on the last tab chosen.
 */
public class ShareKMAct extends SherlockFragmentActivity {
    static final int MENU_SETTINGS = 101;

    public ProgressDialog progressDialog;
    public Handler handler = new Handler();
    public TabManager tabManager;
    ServiceEventReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.Theme_Sherlock);
        super.onCreate(savedInstanceState);

        ActionBar bar = getSupportActionBar();
        bar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

        ConnectRequest request = ConnectRequest.fromIntent(getIntent());
        String first = request != null ? request.mode : PrefStore.getLastTab();
        tabManager = new TabManager(this);
        tabManager.addTab("wifi", WifiFragment.class, null, "wifi".equals(first));
        tabManager.addTab("usb", UsbFragment.class, null, "usb".equals(first));

        receiver = new ServiceEventReceiver(this);
        registerReceiver(receiver, new IntentFilter("UIService"));
    }

    /**
     * A connect request that arrives while the screen is open selects its tab, which reads it on
     * resume.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        ConnectRequest request = ConnectRequest.fromIntent(intent);
        ActionBar bar = getSupportActionBar();
        if (request != null)
            for (int i = 0; i < bar.getTabCount(); i++)
                if (request.mode.equals(bar.getTabAt(i).getText()))
                    bar.selectTab(bar.getTabAt(i));
    }

    /** The tabs have read the connect request on resume: it is acted on once. */
    @Override
    protected void onPostResume() {
        super.onPostResume();
        getIntent().removeExtra("connect");
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (PrefStore.checkRatingPrompt())
            FeedbackDlg.show(7, this, null, null);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(receiver);
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        super.onDestroy();
    }

    /**
     * Shows which link is connected ("wifi", "usb" or "bluetooth"); null clears it.
     */
    public void setConnectedType(String type) {
        getSupportActionBar().setSubtitle(type == null ? null : "Connected: " + type);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, MENU_SETTINGS, Menu.NONE, "Settings")
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_SETTINGS) {
            startActivity(new Intent(this, SettingAct.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if (LVLAct.licenseState <= 0)
            ExitMessageDlg.show(1, this, null, null);
        super.onBackPressed();
    }
}
