package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.provider.Settings;
import android.widget.Button;
import android.widget.TextView;

import com.zalratra.skm.R;
import com.zalratra.skm.ShareKMAct;
import com.zalratra.usb.UsbService;
import com.zalratra.util.ZalratraApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetAddress;
import java.net.ServerSocket;

import stubs.PcStandIn;

@RunWith(RobolectricTestRunner.class)
public class UsbServerTest {
    PcStandIn pc;

    @Before
    public void setUp() throws Exception {
        TestSupport.freshApp();
        TestSupport.startInjector();
        adb(1);
        PrefStore.saveLastTab("usb");
    }

    @After
    public void tearDown() throws Exception {
        if (pc != null)
            pc.close();
        SessionState.clearSession();
    }

    /** A phone answers ADB_ENABLED from Global under Secure too; Robolectric keeps two tables. */
    static void adb(int on) {
        Settings.Global.putInt(ZalratraApp.context.getContentResolver(), Settings.Global.ADB_ENABLED, on);
        Settings.Secure.putInt(ZalratraApp.context.getContentResolver(), Settings.Secure.ADB_ENABLED, on);
    }

    static int freePort() throws Exception {
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    static boolean toast(String text) throws Exception {
        return TestSupport.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()), 8000);
    }

    @Test
    public void startRequestServesOnItsPort() throws Exception {
        int port = freePort();
        ShareKMAct act = Robolectric.buildActivity(ShareKMAct.class, new Intent().putExtra("connect", "usb").putExtra("sockPort", port)).setup().get();
        UsbService s = TestSupport.startNextService();
        pc = PcStandIn.connect(port, "DESK", 121128);
        assertNotNull(pc.next(1, 6000));
        assertTrue(toast("Connected with DESK"));
        assertEquals("Connected: usb", String.valueOf(act.getSupportActionBar().getSubtitle()));
        assertEquals("Connected via USB.", shadowOf(shadowOf(s).getLastForegroundNotification()).getContentText());
    }

    @Test
    public void startAndStopButton() throws Exception {
        ShareKMAct act = Robolectric.buildActivity(ShareKMAct.class).setup().get();
        Button b = (Button) act.findViewById(R.id.start_adb_server);
        b.performClick();
        assertEquals("Stop USB Server", b.getText().toString());
        TestSupport.startNextService();
        int port = ((ServerSocket) ReflectionHelpers.getField(ReflectionHelpers.getField(UsbService.instance, "socketThread"), "serverSocket")).getLocalPort();
        pc = PcStandIn.connect(port, "DESK", 121128);
        assertTrue(toast("Connected with DESK"));
        b.performClick();
        assertEquals("Start USB Server", b.getText().toString());
        assertEquals(UsbService.class.getName(), shadowOf(act.getApplication()).getNextStoppedService().getComponent().getClassName());
        assertTrue(toast("Connection is closed."));
        assertEquals(0, SessionState.currentServiceType());
    }

    @Test
    public void bothPortsTakenReportsFailure() throws Exception {
        InetAddress lo = InetAddress.getByName("127.0.0.1");
        try (ServerSocket a = new ServerSocket(0, 1, lo); ServerSocket b = new ServerSocket(a.getLocalPort() + 1, 1, lo)) {
            Robolectric.buildActivity(ShareKMAct.class, new Intent().putExtra("connect", "usb").putExtra("sockPort", a.getLocalPort())).setup();
            TestSupport.startNextService();
            assertTrue(toast("Connection is failed."));
        }
    }

    @Test
    public void adbOffShowsWarningAndStartsNothing() throws Exception {
        adb(0);
        ShareKMAct act = Robolectric.buildActivity(ShareKMAct.class, new Intent().putExtra("connect", "usb").putExtra("sockPort", 5000)).setup().get();
        TextView t = (TextView) act.findViewById(R.id.txtAdbState);
        assertEquals("Turn on USB debugging in Settings to use USB connection.", t.getText().toString());
        assertEquals(Color.RED, t.getCurrentTextColor());
        assertNull(shadowOf(act.getApplication()).getNextStartedService());
    }

    @Test
    public void menuOpensDebugSettingsAndHelp() throws Exception {
        ShareKMAct act = Robolectric.buildActivity(ShareKMAct.class).setup().get();
        shadowOf(act).clickMenuItem(UsbFragment.FOR_ADB);
        assertEquals("android.settings.APPLICATION_DEVELOPMENT_SETTINGS", shadowOf(act).getNextStartedActivity().getAction());
        shadowOf(act).clickMenuItem(UsbFragment.FOR_HELP);
        Intent help = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, help.getAction());
        assertEquals("https://docs.example/doc/usb", help.getDataString());
    }
}
