/*
 * Exercises the main screen as the launcher opens it: the wifi and usb tabs, the saved-host list,
 * connect requests arriving in new intents, the settings menu, the rate prompt and the support
 * dialog on back. Each test starts from a fresh app. start drains the licence screen's queued
 * start, so later checks see only what the test itself caused.
 */
package com.zalratra.skm;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zalratra.lvl.LVLAct;
import com.zalratra.ui.ExitMessageDlg;
import com.zalratra.ui.FeedbackDlg;
import com.zalratra.usb.UsbService;
import com.zalratra.util.ZalratraApp;
import com.zalratra.wifi.WifiDB;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import unnamed.PrefStore;
import unnamed.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    Application app;

    @Before
    public void setUp() {
        app = TestSupport.freshApp();
    }

    /** The launcher starts the main screen, as the app does. */
    ActivityController<ShareKMAct> start() {
        Robolectric.buildActivity(ActLauncher.class).setup();
        // The launcher's own intent is reused to build the screen, so it starts exactly as
        // launched.
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(ShareKMAct.class.getName(), main.getComponent().getClassName());
        while (shadowOf(app).getNextStartedActivity() != null)
            ; // the licence screen the application started
        return Robolectric.buildActivity(ShareKMAct.class, main).setup();
    }

    @Test
    public void showsBothTabsAndReopensOnTheLastOne() {
        ShareKMAct act = start().get();
        com.actionbarsherlock.app.ActionBar bar = act.getSupportActionBar();
        assertEquals("wifi", bar.getTabAt(0).getText());
        assertEquals("usb", bar.getTabAt(1).getText());
        // A fresh app selects the first tab and creates the wifi tab's fragment.
        assertSame(bar.getTabAt(0), bar.getSelectedTab());
        assertNotNull(act.tabManager.getFragment("wifi"));

        bar.selectTab(bar.getTabAt(1));
        ShadowLooper.idleMainLooper();
        // Selecting usb attaches that tab's fragment, which makes its adb button findable, and
        // records usb as the last tab.
        assertNotNull(act.findViewById(R.id.start_adb_server));
        assertEquals("usb", PrefStore.getLastTab());

        ShareKMAct again = start().get();
        // A second start reads the saved tab and reopens on usb.
        assertEquals("usb", again.getSupportActionBar().getSelectedTab().getText());
    }

    @Test
    public void listsSavedHostsUnderTheirHeaderAndDeletes() {
        WifiDB db = new WifiDB(ZalratraApp.context);
        db.insert("alpha", "10.0.0.1", 55554, "home");
        db.insert("beta", "10.0.0.2", 55554, "home");
        // Two hosts share group home, and one is in group work.
        db.insert("gamma", "10.0.0.3", 55554, "work");
        ShareKMAct act = start().get();
        ListView list = (ListView) act.findViewById(android.R.id.list);
        shadowOf(list).populateItems();
        assertEquals(3, list.getChildCount());
        View first = list.getChildAt(0);
        // The first row shows the header, and the next row of the same group hides it.
        assertEquals(View.VISIBLE, first.findViewById(R.id.header).getVisibility());
        assertEquals(" Paired Devices", ((TextView) first.findViewById(R.id.header)).getText());
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.header).getVisibility());
        // Each row reads "name on group".
        assertEquals("beta on home", ((TextView) list.getChildAt(1).findViewById(R.id.wifiName)).getText());

        // Long press: the context menu offers Connect and Delete.
        list.showContextMenuForChild(list.getChildAt(1));
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("beta", shadowOf(menu).getTitle());
        assertEquals("Connect", menu.getListView().getAdapter().getItem(0).toString());
        assertEquals("Delete", menu.getListView().getAdapter().getItem(1).toString());
        // Item 1 is Delete. Afterwards both the list and the database drop beta, so gamma moves up
        // to row 1.
        shadowOf(menu).clickOnItem(1);
        ShadowLooper.idleMainLooper();

        shadowOf(list).populateItems();
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("gamma on work", ((TextView) list.getChildAt(1).findViewById(R.id.wifiName)).getText());
        assertEquals(2, db.getAll().size());
    }

    @Test
    public void connectRequestReachesTheOpenScreenOnItsTabOnce() {
        ActivityController<ShareKMAct> main = start();
        // The usb request is made with ADB switched on.
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.ADB_ENABLED, 1);
        // Pausing, delivering a new intent and then resuming mirrors an already open screen
        // receiving the request.
        main.pause().newIntent(new Intent().putExtra("connect", "usb").putExtra("sockPort", 55001)).resume();
        Intent usb = TestSupport.nextStartedService();
        assertEquals(UsbService.class.getName(), usb.getComponent().getClassName());
        assertEquals(55001, usb.getIntExtra("sockPort", -1));

        main.pause().newIntent(new Intent().putExtra("connect", "wifi")
                .putExtra("sockAddr", "127.0.0.1").putExtra("sockPort", 55000)).resume();
        // A wifi request also selects the wifi tab, and its service receives port 55000.
        assertEquals("wifi", main.get().getSupportActionBar().getSelectedTab().getText());
        assertEquals(55000, TestSupport.nextStartedService().getIntExtra("sockPort", -1));
        main.pause().resume();
        // Resuming again starts nothing, so each request is acted on only once.
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void menuOpensSettings() {
        ShareKMAct act = start().get();
        shadowOf(act).clickMenuItem(ShareKMAct.MENU_SETTINGS);
        assertEquals(SettingAct.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void ratePromptShowsOnceAfterFourteenConnections() {
        // Thirteen connections are one short of the prompt, so the first start shows nothing.
        for (int i = 0; i < 13; i++)
            PrefStore.incrementConnectedCount();
        ActivityController<ShareKMAct> main = start();
        assertNull(shadowOf(app).getNextStartedActivity());

        PrefStore.incrementConnectedCount();
        // The fourteenth connection brings up the prompt on the next resume, as FeedbackDlg with
        // dialog code 7.
        main.pause().resume();
        Intent rate = shadowOf(app).getNextStartedActivity();
        assertEquals(FeedbackDlg.class.getName(), rate.getComponent().getClassName());
        assertEquals(7, rate.getIntExtra("dialog", -1));

        main.pause().resume();
        // A further resume starts nothing, so the prompt appears only once.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void backShowsTheSupportDialogOnlyWhileLocked() {
        ShareKMAct act = start().get();
        act.onBackPressed();
        Intent support = shadowOf(app).getNextStartedActivity();
        // While locked, back starts ExitMessageDlg with dialog code 1 and finishes the screen.
        assertEquals(ExitMessageDlg.class.getName(), support.getComponent().getClassName());
        assertEquals(1, support.getIntExtra("dialog", -1));
        assertTrue(act.isFinishing());

        // licenseState is static, so setting it to 1 unlocks the next screen, and back then starts
        // nothing.
        LVLAct.licenseState = 1;
        start().get().onBackPressed();
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
