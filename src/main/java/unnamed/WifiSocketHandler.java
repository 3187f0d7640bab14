/*
 * Handles the result of a Wi-Fi connection attempt by broadcasting a UIService intent with class
 * 1. A null socket or a failed session request sends type -1 with a reason and refreshes
 * PrefStore.rootAccess. On success it starts the PC socket thread, records the session and shows a
 * foreground notification. It then broadcasts type 1 with the host name, IP address, port and
 * SSID.
 */
package unnamed;

import android.content.Intent;

import com.zalratra.util.ZalratraApp;
import com.zalratra.wifi.WifiService;

import java.net.InetSocketAddress;
import java.net.Socket;

public class WifiSocketHandler implements SocketHandler {

    final WifiService wifiService;

    public WifiSocketHandler(WifiService wifiService) {
        this.wifiService = wifiService;
    }

    @Override
    public boolean handleSocket(Socket socket) {
        Intent intent = new Intent("UIService").putExtra("class", 1);
        if (socket == null) {
            // Chooses the message by whether Wi-Fi itself is up, which tells a server problem
            // apart from a network one.
            if (WifiUtils.isWifiConnected()) {
                intent.putExtra("msg", "Connection is failed.\nMake sure that the server is running on desktop.");
            } else {
                intent.putExtra("msg", "Connection is failed.\nWifi network is not connected.");
            }
            intent.putExtra("type", -1);
            wifiService.sendBroadcast(intent);
            PrefStore.rootAccess = ZalratraApp.isRooted();
            return false;
        }

        SkmLog.logInfo("%s is accepted.", socket.getRemoteSocketAddress().toString());
        PcSocketThread socketThread = new PcSocketThread(socket, wifiService.sessionHandler, WifiService.getTouchCoord(wifiService));
        // A null reply counts as a failed device initialization, and the thread is then not handed
        // to SessionState.
        SessionConfigMsg msg = socketThread.requestSession();
        if (msg == null) {
            intent.putExtra("msg", "Connection is failed.\nDevice initialization is failed");
            intent.putExtra("type", -1);
            wifiService.sendBroadcast(intent);
            PrefStore.rootAccess = ZalratraApp.isRooted();
            return false;
        }

        SessionState.startPcThread(socketThread);

        // Reads the remote address again as an InetSocketAddress to get the numeric IP and port
        // for the session record and the broadcast.
        final InetSocketAddress sockAddr = (InetSocketAddress) socket.getRemoteSocketAddress();
        String hostName = msg.sessionName;
        String serverIP = sockAddr.getAddress().getHostAddress();
        int port = sockAddr.getPort();

        wifiService.showForegroundNotification("ShareKM", "Connected via WIFI.");

        SessionState.settle(WifiService.class, hostName, serverIP, port);

        intent.putExtra("type", 1).putExtra("msg", "Connected with " + hostName)
                .putExtra("hostName", hostName).putExtra("sockAddr", serverIP).putExtra("sockPort", port).putExtra("apName", WifiUtils.getWifiSsid());
        wifiService.sendBroadcast(intent);

        return true;
    }

}
