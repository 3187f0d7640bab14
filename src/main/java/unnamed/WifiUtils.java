/*
 * Static Wi-Fi helpers that reach system services through the app's shared context. They turn
 * Wi-Fi off, check whether the Wi-Fi network is connected, find a local IPv4 address and read the
 * current SSID.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.zalratra.util.ZalratraApp;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class WifiUtils {

    public static void disableWifi() {
        WifiManager wmgr = (WifiManager) ZalratraApp.context.getSystemService(Context.WIFI_SERVICE);
        // Calls setWifiEnabled only while Wi-Fi is on, so an already disabled radio is left alone.
        if (wmgr.isWifiEnabled()) {
            wmgr.setWifiEnabled(false);
        }
    }

    /**
     * Looks only at the TYPE_WIFI NetworkInfo, so the answer concerns the Wi-Fi link alone even
     * when another network is active.
     */
    public static boolean isWifiConnected() {
        return ((ConnectivityManager) ZalratraApp.context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected();
    }

    public static String getLocalIpAddress() {
        try {
            // Returns the first non-loopback IPv4 address in interface enumeration order, so when
            // several qualify that order decides. Returns null if none exists or the listing
            // throws.
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (inetAddress instanceof Inet4Address && !inetAddress.isLoopbackAddress()) {
                        // getCanonicalHostName and getHostName can do reverse DNS lookups, so this
                        // logging may block.
                        SkmLog.logDebug("addr.%s/%s, name.%s/%s ",
                                inetAddress.getAddress(),
                                inetAddress.getHostAddress(),
                                inetAddress.getCanonicalHostName(),
                                inetAddress.getHostName());
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (SocketException ex) {
            System.err.println(ex.toString());
        }
        return null;
    }

    static public String getWifiSsid() {
        String ssid = null;
        WifiManager wm = (WifiManager) ZalratraApp.context.getSystemService(Context.WIFI_SERVICE);
        if (wm != null) {
            WifiInfo wifiInfo = wm.getConnectionInfo();
            if (wifiInfo != null) {
                ssid = wifiInfo.getSSID();
            }
        }

        if (ssid == null) {
            ssid = "<none>";
        }
        return ssid;
    }
}
