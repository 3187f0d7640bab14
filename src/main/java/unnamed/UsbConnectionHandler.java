/*
 * Turns a socket accepted over USB into a running session. A PcSocketThread requests the session
 * configuration; the session state is then recorded and a foreground notification shown. A
 * "UIService" broadcast with class 2 reports the result to the UI.
 */
package unnamed;

import android.content.Intent;

import com.zalratra.usb.UsbService;
import com.zalratra.util.ZalratraApp;

import java.net.InetSocketAddress;
import java.net.Socket;

public class UsbConnectionHandler implements SocketAcceptCallback {
	final UsbService service;

	public UsbConnectionHandler(UsbService service) {
		this.service = service;
	}

	@Override
	public boolean onSocketAccepted(Socket socket) {
		Intent intent = new Intent("UIService").putExtra("class", 2);

		// On a null socket, or when the session request fails, the broadcast carries type -1, and
		// rootAccess is recomputed from ZalratraApp.isRooted before false is returned.
		if (socket == null) {
			intent.putExtra("msg", "Connection is failed.");
			intent.putExtra("type", -1);
			service.sendBroadcast(intent);

			PrefStore.rootAccess = ZalratraApp.isRooted();

			return false;
		}

		SkmLog.logInfo("%s is accepted.", socket.getRemoteSocketAddress()
				.toString());

		PcSocketThread sessionThread = new PcSocketThread(socket,
				service.sessionHandler, UsbService.getTouchCoord(service));

		SessionConfigMsg sessionConfig = sessionThread.requestSession();
		if (sessionConfig == null) {
			intent.putExtra("msg",
					"Connection is failed.\n" + "Device initialization is failed");
			intent.putExtra("type", -1);
			service.sendBroadcast(intent);

			PrefStore.rootAccess = ZalratraApp.isRooted();

			return false;
		} else {
			SessionState.startPcThread(sessionThread);
		}

		InetSocketAddress addr = (InetSocketAddress) socket
				.getRemoteSocketAddress();

		String hostName = sessionConfig.sessionName;
		String hostAddr = addr.getAddress().toString();
		int hostPort = addr.getPort();

		service.showForegroundNotification("ShareKM", "Connected via USB.");

		SessionState.settle(UsbService.class, hostName, hostAddr,
				hostPort);

		// Success is reported as type 1, with the host name taken from the session configuration
		// and the address and port taken from the socket's peer.
		intent.putExtra("type", 1)
				.putExtra("msg", "Connected with " + hostName)
				.putExtra("hostName", hostName).putExtra("sockAddr", hostAddr)
				.putExtra("sockPort", hostPort);
		service.sendBroadcast(intent);

		return true;
	}
}
