package unnamed;

import android.content.Intent;

import com.zalratra.bluetooth.BTService;
import com.zalratra.usb.UsbService;
import com.zalratra.util.ZalratraApp;
import com.zalratra.wifi.WifiService;

public class SessionState {

    public static Class serviceClass = null;
    public static String sessionName = null;
    public static String sessionAddress = null;
    public static int sessionPort = 0;
    public static String sessionNote = null;
    static PcSocketThread pcThread;

    public static synchronized void sendTerminate() {
        if (pcThread != null)
            pcThread.sendTerminate();
    }

    public static synchronized void clearSession() {
        SkmLog.logWarn("session information is cleared.");

        Class serviceClassOnUi = serviceClass;
        serviceClass = null;
        sessionName = null;

        sessionAddress = null;
        sessionPort = 0;

        if (pcThread != null) {
            pcThread.close();
            pcThread = null;
        }
        if (serviceClassOnUi != null)
            ZalratraApp.context.stopService(new Intent(ZalratraApp.context, serviceClassOnUi));
    }

    public static synchronized void settle(Class serviceClazz, String name) {
        SkmLog.logWarn("session information is settled.%s", name);
        sessionName = name;
        serviceClass = serviceClazz;
    }

    public static synchronized void settle(Class serviceClazz, String name, String address, int port) {
        SkmLog.logWarn("session information is settled.%s", name);
        sessionName = name;
        serviceClass = serviceClazz;

        sessionAddress = address;
        sessionPort = port;
    }

    public static synchronized int currentServiceType() {
        if (serviceClass == null)
            return 0;
        else if (BTService.class.equals(serviceClass)) {
            return sessionName != null ? 2 : 0;
        } else if (WifiService.class.equals(serviceClass)) {
            return sessionName != null ? 3 : 0;
        } else if (UsbService.class.equals(serviceClass)) {

            return sessionName == null ? 1 : 4;
        }
        return 0;
    }

    public static synchronized void startPcThread(PcSocketThread pcSocketThread) {
        pcThread = pcSocketThread;
        pcThread.start();
    }
}
