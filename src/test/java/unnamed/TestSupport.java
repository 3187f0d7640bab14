package unnamed;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zalratra.inject.fwi;
import com.zalratra.lvl.LVLAct;
import com.zalratra.session.ScreenReceiver;
import com.zalratra.usb.UsbService;
import com.zalratra.util.ZalratraApp;
import com.zalratra.wifi.WifiDB;
import com.zalratra.wifi.WifiService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.concurrent.Callable;

import stubs.PcStandIn;
import stubs.ShadowInputManager;
import stubs.ShadowLocalSocketImpl;
import stubs.StoreLicensingService;

/**
 * Puts the app's process-wide state back as a fresh process has it (Robolectric keeps static
 * fields from test to test), and the helpers that several tests share.
 */
public class TestSupport {

    /** Call first in each test's @Before: a new process, as far as the app's statics go. */
    public static Application freshApp() {
        Application app = RuntimeEnvironment.getApplication();
        ReflectionHelpers.setStaticField(PrefStore.class, "prefs", null);
        PrefStore.loadPrefs();
        PrefStore.pcEdge = -1;
        PrefStore.setFixCoord(-1);
        LVLAct.licenseState = 0;
        SessionState.clearSession();
        SessionState.pcThread = null;
        WifiService.instance = null;
        UsbService.instance = null;
        WifiFragment.db = new WifiDB(ZalratraApp.context);
        WifiFragment.wifiList = null;
        WifiFragment.connectedList.clear();
        RelativeMouseMsg.prevButtons = 0;
        ReflectionHelpers.setStaticField(InputInjector2.class, "keyMap", null);
        ReflectionHelpers.setStaticField(InputInjector2.class, "socketOut", null);
        ReflectionHelpers.setStaticField(InputInjector2.class, "leftDown", false);
        InputInjector2.cursorVisible = false;
        ScreenReceiver.setScreenOn(true);
        ShadowInputManager.events.clear();
        StoreLicensingService.register(app);
        return app;
    }

    /** Reports Wi-Fi connected or not, as the phone's connectivity service would. */
    public static void setWifiConnected(boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) ZalratraApp.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, info);
    }

    /** Starts the injector the way adb starts it on a phone without root, and waits until it listens. */
    public static void startInjector() throws InterruptedException {
        File socket = ShadowLocalSocketImpl.socketPath(RootUinputSetup.ADDRESS).toFile();
        socket.delete();
        Thread t = new Thread(() -> fwi.main(new String[] { RootUinputSetup.ADDRESS }), "fwi");
        t.setDaemon(true);
        t.start();
        for (int i = 0; i < 100 && !socket.exists(); i++)
            Thread.sleep(20);
    }

    /** The next service start the app asked for, past bindings (as the licence check's). */
    public static Intent nextStartedService() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        while (intent.getComponent() == null)
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        return intent;
    }

    /** Creates and starts the service the app last asked to start, as Android would. */
    @SuppressWarnings("unchecked")
    public static <T extends Service> T startNextService() throws ClassNotFoundException {
        Intent intent = nextStartedService();
        Class<T> clazz = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildService(clazz, intent).create().startCommand(0, 1).get();
    }

    /** Wi-Fi connected, the injector running, and the PC stand-in "DESK" listening for the phone. */
    public static PcStandIn wifiPc() throws Exception {
        setWifiConnected(true);
        startInjector();
        return PcStandIn.listen(0, "DESK", 121128);
    }

    /** Runs the main looper until the condition holds, for up to timeoutMs; returns the condition. */
    public static boolean idleUntil(Callable<Boolean> condition, long timeoutMs) throws Exception {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.call())
                return true;
            if (System.currentTimeMillis() > end)
                return false;
            Thread.sleep(20);
        }
    }
}
