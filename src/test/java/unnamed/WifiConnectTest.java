package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zalratra.session.ScreenReceiver;
import com.zalratra.session.TouchCoord;
import com.zalratra.skm.ConnectDialog;
import com.zalratra.skm.R;
import com.zalratra.skm.ShareKMAct;
import com.zalratra.util.ZalratraApp;
import com.zalratra.wifi.WifiService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.Socket;

import stubs.PcStandIn;

@RunWith(RobolectricTestRunner.class)
public class WifiConnectTest {
    PcStandIn pc;

    @Before
    public void setUp() throws Exception {
        TestSupport.freshApp();
        pc = TestSupport.wifiPc();
    }

    @After
    public void tearDown() throws Exception {
        pc.close();
        SessionState.clearSession();
    }

    static ShareKMAct main(Intent intent) {
        return Robolectric.buildActivity(ShareKMAct.class, intent).setup().get();
    }

    static ConnectDialog openDialog(ShareKMAct act) {
        shadowOf(act).clickMenuItem(WifiFragment.MENU_CONNECT);
        return Robolectric.buildActivity(ConnectDialog.class, shadowOf(act).peekNextStartedActivityForResult().intent).setup().get();
    }

    static void pressOk(ConnectDialog d, String address, int port) {
        ((EditText) d.findViewById(R.id.editAddress)).setText(address);
        ((EditText) d.findViewById(R.id.editPort)).setText("" + port);
        d.findViewById(R.id.btnOK).performClick();
    }

    static boolean toast(String text) throws Exception {
        return TestSupport.idleUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(text), 8000);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static ShareKMAct autoConnect(int port) throws Exception {
        ShareKMAct act = main(new Intent().putExtra("connect", "wifi").putExtra("sockAddr", "127.0.0.1").putExtra("sockPort", port));
        TestSupport.startNextService();
        return act;
    }

    static void tap(ShareKMAct act, int pos) {
        ListView l = ((WifiFragment) act.tabManager.getFragment("wifi")).getListView();
        l.performItemClick(l.getAdapter().getView(pos, null, l), pos, pos);
    }

    @Test
    public void menuConnectRunsSessionSavesHostAndTracksScreen() throws Exception {
        ShareKMAct act = main(new Intent());
        ConnectDialog d = openDialog(act);
        pressOk(d, "127.0.0.1", pc.port());
        assertTrue(TestSupport.idleUntil(d::isFinishing, 5000));
        assertEquals(Activity.RESULT_OK, shadowOf(d).getResultCode());
        shadowOf(act).receiveResult(shadowOf(act).getNextStartedActivityForResult().intent, Activity.RESULT_OK, shadowOf(d).getResultIntent());
        WifiService s = TestSupport.startNextService();
        assertNotNull(pc.next(1, 6000));
        assertTrue(toast("Connected with DESK"));
        assertEquals("Connected: wifi", String.valueOf(act.getSupportActionBar().getSubtitle()));
        assertEquals("DESK", WifiFragment.wifiList.get(0).name);
        assertEquals(1, WifiFragment.db.getAll().size());
        assertEquals("Connected via WIFI.", shadowOf(shadowOf(s).getLastForegroundNotification()).getContentText());
        assertNull(act.progressDialog);
        assertTrue(act.isFinishing());
        // the screen going off and on is tracked and hides/shows the cursor
        View cursor = TouchCoord.getCursorView(WifiService.getTouchCoord(s));
        cursor.setVisibility(View.VISIBLE);
        act.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        assertTrue(TestSupport.idleUntil(() -> !ScreenReceiver.isScreenOn() && cursor.getVisibility() == View.GONE, 3000));
        act.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        assertTrue(TestSupport.idleUntil(() -> ScreenReceiver.isScreenOn() && cursor.getVisibility() == View.VISIBLE, 3000));
    }

    @Test
    public void connectDialogFieldsKeysAndBadAddresses() throws Exception {
        PrefStore.setDirectConnectAddress("localhost");
        PrefStore.setDirectConnectPort(5000);
        ShareKMAct act = main(new Intent());
        ConnectDialog d = openDialog(act);
        assertEquals("localhost", text(d, R.id.editAddress));
        assertEquals("5000", text(d, R.id.editPort));
        assertTrue(TestSupport.idleUntil(() -> text(d, R.id.txtLocalAddress).startsWith("This phone: "), 3000));
        pressOk(d, "", 1);
        assertEquals("Enter the PC's address.", ShadowToast.getTextOfLatestToast());
        pressOk(d, "no-such-host.invalid", 1);
        assertTrue(toast("Unknown host: no-such-host.invalid"));
        assertFalse(d.isFinishing());
        ((EditText) d.findViewById(R.id.editAddress)).setText("localhost");
        d.findViewById(R.id.editAddress).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        assertTrue(d.findViewById(R.id.editPort).hasFocus());
        d.findViewById(R.id.editPort).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        assertTrue(TestSupport.idleUntil(d::isFinishing, 5000));
        assertEquals(Activity.RESULT_OK, shadowOf(d).getResultCode());
        assertEquals("localhost", shadowOf(d).getResultIntent().getStringExtra("server"));
        // Cancel returns RESULT_CANCELED, and the tab starts nothing
        ConnectDialog c = openDialog(act);
        c.findViewById(R.id.btnCancel).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(c).getResultCode());
        shadowOf(act).receiveResult(shadowOf(act).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(act.getApplication()).getNextStartedService());
    }

    @Test
    public void tappingSavedHostConnectsAndASecondConnectIsRefused() throws Exception {
        WifiFragment.db.insert("DESK", "127.0.0.1", pc.port(), "HOME");
        ShareKMAct act = main(new Intent());
        tap(act, 0);
        TestSupport.startNextService();
        assertTrue(toast("Connected with DESK"));
        tap(act, 0);
        assertEquals("already started.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(act.getApplication()).getNextStartedService());
    }

    @Test
    public void secondStartClosesTheRunningConnection() throws Exception {
        pc.close();
        pc = PcStandIn.listen(0, "50% DESK", 121128); // the name, with its '%', reaches the logs as text
        WifiFragment.db.insert("50% DESK", "127.0.0.1", pc.port(), WifiUtils.getWifiSsid());
        autoConnect(pc.port());
        assertTrue(toast("Connected with 50% DESK"));
        WifiService s = WifiService.instance;
        Socket first = ReflectionHelpers.getField(ReflectionHelpers.getField(s, "socketThread"), "socket");
        s.onStartCommand(new Intent().putExtra("sockAddr", "127.0.0.1").putExtra("sockPort", UsbServerTest.freePort()), 0, 2);
        assertTrue(first.isClosed());
    }

    @Test
    public void portWithoutServerReportsFailure() throws Exception {
        pc.close();
        ShareKMAct act = autoConnect(pc.port());
        assertTrue(toast("Connection is failed.\nMake sure that the server is running on desktop."));
        assertNull(act.progressDialog);
        assertEquals(WifiService.class.getName(), shadowOf(act.getApplication()).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void oldPcGetsShowMessageAndConnectFails() throws Exception {
        pc.close();
        pc = PcStandIn.listen(0, "OLD", 121127);
        autoConnect(pc.port());
        assertNotNull(pc.next(4, 6000));
        assertTrue(toast("Connection is failed.\nDevice initialization is failed"));
    }

    @Test
    public void autoConnectSessionEndingTurnsWifiOffWhenAsked() throws Exception {
        WifiManager wm = (WifiManager) ZalratraApp.context.getSystemService(Context.WIFI_SERVICE);
        assertTrue(wm.isWifiEnabled());
        ZalratraApp.context.getSharedPreferences("skm111712", 0).edit().putBoolean("chk_disable_wifi", true).commit();
        autoConnect(pc.port());
        assertNotNull(pc.next(1, 6000));
        assertTrue(toast("Connected with DESK"));
        pc.close();
        assertTrue(toast("Connection is closed."));
        assertTrue(TestSupport.idleUntil(() -> !wm.isWifiEnabled(), 3000));
    }

    @Test
    public void connectWithWifiOffIsRefused() throws Exception {
        TestSupport.setWifiConnected(false);
        ShareKMAct act = main(new Intent());
        shadowOf(act).clickMenuItem(WifiFragment.MENU_CONNECT);
        assertEquals("Wifi is NOT connected!", ShadowToast.getTextOfLatestToast());
        assertNotEquals(ConnectDialog.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
    }
}
