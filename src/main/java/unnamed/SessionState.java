package unnamed;

import android.content.Intent;

import com.zalratra.bluetooth.BTService;
import com.zalratra.usb.UsbService;
import com.zalratra.util.ZalratraApp;
import com.zalratra.wifi.WifiService;

public class SessionState {

    public static Class serviceClass = null;
    public static String sessionAddress = null;
    public static String sessionToken = null;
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
        sessionAddress = null;

        sessionToken = null;
        sessionPort = 0;

        if (pcThread != null) {
            pcThread.close();
            pcThread = null;
        }
        if (serviceClassOnUi != null)
            ZalratraApp.context.stopService(new Intent(ZalratraApp.context, serviceClassOnUi));
    }

    public static synchronized void settle(Class serviceClazz, String address) {
        SkmLog.logWarn("session information is settled.%s", address);
        sessionAddress = address;
        serviceClass = serviceClazz;
    }

    public static synchronized void settleWithToken(Class serviceClazz, String address, String token, int port) {
        SkmLog.logWarn("session information is settled.%s", address);
        sessionAddress = address;
        serviceClass = serviceClazz;

        sessionToken = token;
        sessionPort = port;
    }

    public static synchronized int currentServiceType() {
        if (serviceClass == null)
            return 0;
        else if (BTService.class.equals(serviceClass)) {
            return sessionAddress != null ? 2 : 0;
        } else if (WifiService.class.equals(serviceClass)) {
            return sessionAddress != null ? 3 : 0;
        } else if (UsbService.class.equals(serviceClass)) {

            return sessionAddress == null ? 1 : 4;
        }
        return 0;
    }

    public static synchronized void startPcThread(PcSocketThread pcSocketThread) {
        pcThread = pcSocketThread;
        pcThread.start();
    }
}
