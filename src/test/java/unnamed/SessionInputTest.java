package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.zalratra.session.TouchCoord;
import com.zalratra.skm.ShareKMAct;
import com.zalratra.wifi.WifiService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stubs.PcStandIn;
import stubs.ShadowInputManager;

/** PC input in a Wi-Fi session from the PC stand-in, with the injector started as adb starts it. */
@RunWith(RobolectricTestRunner.class)
public class SessionInputTest {
    PcStandIn pc;
    ShareKMAct act;
    TouchCoord coord;
    List<android.view.InputEvent> ev = ShadowInputManager.events;

    @Before
    public void setUp() throws Exception {
        TestSupport.freshApp();
        pc = TestSupport.wifiPc();
        Intent i = new Intent().putExtra("connect", "wifi").putExtra("sockAddr", "127.0.0.1").putExtra("sockPort", pc.port());
        act = Robolectric.buildActivity(ShareKMAct.class, i).setup().get();
        TestSupport.startNextService();
        assertTrue(TestSupport.idleUntil(() -> "Connected: wifi".equals(String.valueOf(act.getSupportActionBar().getSubtitle())), 6000));
        coord = WifiService.getTouchCoord(WifiService.instance);
    }

    @After
    public void tearDown() throws Exception {
        Thread t = SessionState.pcThread;
        pc.close();
        if (t != null)
            t.join(5000);
    }

    byte[] next(int type) throws Exception {
        byte[][] r = new byte[1][];
        TestSupport.idleUntil(() -> (r[0] = pc.next(type, 20)) != null, 5000);
        return r[0];
    }

    boolean events(int n) throws Exception {
        return TestSupport.idleUntil(() -> ev.size() >= n, 5000);
    }

    void assertKey(int i, int action, int code) {
        KeyEvent k = (KeyEvent) ev.get(i);
        assertEquals(action, k.getAction());
        assertEquals(code, k.getKeyCode());
    }

    @Test
    public void keysAreTyped() throws Exception {
        pc.keys(30, 1, 0, 30, 0, 0, 48, 1, 0, 48, 0, 0);
        assertTrue(events(4));
        assertKey(0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A);
        assertKey(1, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A);
        assertKey(2, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_B);
        assertKey(3, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_B);
    }

    @Test
    public void shiftHeldOnThePcShiftsTheKeys() throws Exception {
        pc.keys(42, 1, 0, 30, 1, 0, 30, 0, 0, 42, 0, 0, 30, 1, 0);
        assertTrue(events(5));
        for (int i = 0; i < 5; i++)
            assertEquals("event " + i, i < 3, (((KeyEvent) ev.get(i)).getMetaState() & KeyEvent.META_SHIFT_ON) != 0);
        assertKey(1, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A);
        assertEquals(0, ((KeyEvent) ev.get(4)).getMetaState());
    }

    @Test
    public void f4CallLogByDefaultInjectsCall() throws Exception {
        pc.keys(62, 1, 0);
        pc.keys(62, 0, 0);
        assertTrue(events(2));
        assertKey(0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_CALL);
        assertKey(1, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_CALL);
    }

    @Test
    public void mouseMovesTouchesMapsButtonsAndScrolls() throws Exception {
        Point p = coord.getPosition();
        pc.mouse(10, 4, 0);
        assertTrue(TestSupport.idleUntil(() -> !p.equals(coord.getPosition()), 5000));
        p.offset(15, 6);
        assertEquals(p, coord.getPosition());
        pc.mouse(0, 0, 1);
        pc.mouse(0, 0, 0);
        pc.mouse(0, 0, 2);
        pc.mouse(0, 0, 0);
        pc.mouse(0, 0, 4);
        pc.mouse(0, 0, 0);
        pc.wheel(0, -3);
        assertTrue(events(7));
        for (int i = 0; i < 2; i++) {
            MotionEvent m = (MotionEvent) ev.get(i);
            assertEquals(i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_UP, m.getAction());
            assertEquals(p, new Point((int) m.getX(), (int) m.getY()));
        }
        assertKey(2, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        assertKey(3, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
        assertKey(4, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU);
        assertKey(5, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU);
        MotionEvent w = (MotionEvent) ev.get(6);
        assertEquals(MotionEvent.ACTION_SCROLL, w.getAction());
        assertEquals(-3f, w.getAxisValue(MotionEvent.AXIS_VSCROLL), 0);
        assertEquals(p, new Point((int) w.getX(), (int) w.getY()));
    }

    @Test
    public void clipboardBothWays() throws Exception {
        ClipboardManager cm = (ClipboardManager) act.getSystemService(Context.CLIPBOARD_SERVICE);
        pc.clipboard(1, "from pc");
        assertTrue(TestSupport.idleUntil(() -> "from pc".equals(ClipboardUtil.getClipboardText()), 5000));
        pc.warp();
        pc.raw();
        assertNotNull(pc.next(43, 5000));
        ShadowLooper.idleMainLooper(); // the clipboard is as the PC sent it: nothing goes back
        cm.setPrimaryClip(ClipData.newPlainText("t", "from phone"));
        pc.warp();
        byte[] clip = next(20);
        assertEquals("from phone\0", new String(clip, 12, clip.length - 12, StandardCharsets.UTF_16LE));
    }

    @Test
    public void switchSideThenEdgeHoldWarpsBack() throws Exception {
        pc.switchSide(2, 77);
        assertTrue(TestSupport.idleUntil(() -> PrefStore.pcEdge == 0, 5000));
        assertEquals(77, PrefStore.getFixCoord());
        pc.received.clear();
        pc.mouse(-5000, 0, 0);
        pc.raw();
        assertEquals(43, pc.received.poll(5, TimeUnit.SECONDS)[0]); // at the edge, not yet past the timeout
        assertEquals(0, coord.getPosition().x);
        ShadowSystemClock.advanceBy(Duration.ofMillis(PrefStore.getWarpTimeout()));
        pc.mouse(-10, 0, 0);
        assertNotNull(next(21));
    }

    @Test
    public void rawEchoAndTerminate() throws Exception {
        pc.raw();
        ByteBuffer b = ByteBuffer.wrap(next(43)).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals(3, b.getInt(12));
        assertEquals((int) SystemClock.uptimeMillis(), b.getInt(16));
        SessionState.sendTerminate();
        assertNotNull(next(22));
    }

    @Test
    public void pcClosingEndsSession() throws Exception {
        Thread t = SessionState.pcThread;
        pc.close();
        t.join(5000);
        List<Intent> sent = shadowOf(act.getApplication()).getBroadcastIntents();
        Intent last = sent.get(sent.size() - 1);
        assertEquals("Connection is closed.", last.getStringExtra("msg"));
        assertEquals(2, last.getIntExtra("type", 0));
        assertNull(SessionState.serviceClass);
        assertNull(SessionState.pcThread);
        assertFalse(InputInjector2.isConnected());
    }
}
