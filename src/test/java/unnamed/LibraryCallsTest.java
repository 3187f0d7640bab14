package unnamed;

import static org.junit.Assert.*;

import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/** BackgroundTask, AccessibilityCompatDelegate, IntObjectMap, TimeFormatter, LogWriter. */
@RunWith(RobolectricTestRunner.class)
public class LibraryCallsTest {
    final List<Object> seen = new ArrayList<>();
    final CountDownLatch started = new CountDownLatch(1);

    @Before
    public void setUp() {
        TestSupport.freshApp();
    }

    class Task extends BackgroundTask<String, Void, String> {
        protected Object doInBackground(String... p) { // "wait" runs until cancelled
            if (p[0].equals("wait")) {
                started.countDown();
                try { Thread.sleep(9000); } catch (InterruptedException cancelled) { }
            }
            return p[0] + "!";
        }
        protected void onPostExecute(String r) { seen.add(r); seen.add(Looper.myLooper() == Looper.getMainLooper()); }
        protected void onCancelled() { seen.add("cancelled"); }
    }

    @Test
    public void backgroundTaskDeliversOnMainLooperOnce() throws Exception {
        Task t = new Task();
        t.execute(BackgroundTask.THREAD_POOL_EXECUTOR, "done");
        assertTrue(TestSupport.idleUntil(() -> seen.size() == 2, 5000));
        assertEquals("done!", seen.get(0));
        assertEquals(true, seen.get(1));
        try {
            t.execute(BackgroundTask.THREAD_POOL_EXECUTOR, "again");
            fail();
        } catch (IllegalStateException expected) { }
        seen.clear();
        Task c = new Task();
        c.execute(BackgroundTask.THREAD_POOL_EXECUTOR, "wait");
        started.await();
        c.cancel(true);
        assertTrue(TestSupport.idleUntil(() -> seen.size() == 1, 5000));
        assertEquals("cancelled", seen.get(0));
    }

    @Test
    public void compatDelegateBridgesViewCallsToPlatform() {
        View v = new View(RuntimeEnvironment.getApplication());
        v.setOnClickListener(x -> seen.add("click"));
        AccessibilityCompatDelegate d = new AccessibilityCompatDelegate() {
            @Override
            public void sendEvent(View host, AccessibilityEvent event) {
                seen.add(event);
                super.sendEvent(host, event);
            }
        };
        v.setAccessibilityDelegate((View.AccessibilityDelegate) d.getBridge());
        AccessibilityEvent e = AccessibilityEvent.obtain();
        v.onInitializeAccessibilityEvent(e);
        assertSame(e, seen.get(0));
        assertEquals(View.class.getName(), e.getClassName());
        assertTrue(v.performAccessibilityAction(AccessibilityNodeInfo.ACTION_CLICK, null));
        assertEquals("click", seen.get(1));
    }

    @Test
    public void intObjectMapKeepsKeysSorted() {
        IntObjectMap m = new IntObjectMap();
        for (int k = 40; k > 0; k -= 2)
            m.put(k, "v" + k);
        m.remove(10);
        m.remove(20);
        m.put(9, "v9");
        m.put(15, "v15");
        m.put(20, "again");
        assertEquals(21, m.size());
        for (int i = 1; i < m.size(); i++)
            assertTrue(m.keyAt(i - 1) < m.keyAt(i));
        assertNull(m.get(10));
        assertEquals("v15", m.get(15));
        assertEquals("again", m.get(20));
        assertEquals("v9", m.get(9));
        assertEquals("v40", m.valueAt(20));
    }

    @Test
    public void timeFormatterPrintsDurations() {
        StringWriter w = new StringWriter();
        PrintWriter pw = new PrintWriter(w);
        TimeFormatter.printDuration(61000, pw);
        pw.print('|');
        TimeFormatter.printDuration(61000, pw, 14);
        pw.flush();
        assertEquals("+1m1s0ms|   +1m01s000ms", w.toString());
    }

    @Test
    public void logWriterLogsOneEntryPerLine() throws Exception {
        LogWriter w = new LogWriter("LW");
        w.write("one\ntwo\n\nthr");
        w.write("ee");
        w.flush();
        List<String> msgs = new ArrayList<>();
        for (ShadowLog.LogItem l : ShadowLog.getLogsForTag("LW")) {
            assertEquals(Log.DEBUG, l.type);
            msgs.add(l.msg);
        }
        assertEquals(List.of("one", "two", "three"), msgs);
    }
}
