package unnamed;

import java.io.IOException;
import java.net.BindException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class UsbAcceptThread extends Thread {

	private final ServerSocket serverSocket;
	final UsbAcceptLauncher holder;

	public UsbAcceptThread(UsbAcceptLauncher holder, int portNum) {
		this.holder = holder;

		SkmLog.logDebug("USB.accept(port.%d)", portNum);
		ServerSocket tmp = null;

		// for binding failure, retry once with the next port number
		try {
			// Binds only to the loopback address with a backlog of 50.
			tmp = new ServerSocket(portNum, 50, loopbackAddress());
			tmp.setReuseAddress(true);
		} catch (BindException b) {
			try {
				// portNum is incremented, so the log line below shows the second port tried.
				tmp = new ServerSocket(++portNum, 50, loopbackAddress());
				tmp.setReuseAddress(true);
			} catch (IOException e) {
				SkmLog.logError(e.toString());
			}

		} catch (IOException e) {
			SkmLog.logError(e.toString() + SkmLog.stackTraceToString(e));
		}
		// serverSocket stays null if both binds fail.
		serverSocket = tmp;

		SkmLog.logInfo("adb server(port.%d) is started.", portNum);
	}

	// adb forwards the host connection to the device's IPv4 loopback interface
	private static InetAddress loopbackAddress() throws IOException {
		return InetAddress.getByAddress(new byte[] { 127, 0, 0, 1 });
	}

	/**
	 * Accepts a single connection, and then the thread ends and closes the server socket. Calling
	 * closeSocket from another thread makes accept throw, which also ends the thread. With no
	 * server socket (both binds failed) the callback gets null, the failed accept.
	 */
	@Override
	public void run() {
		Socket socket = null;

		try {
			if (serverSocket != null)
				socket = serverSocket.accept();
			
			if (holder.callback != null)
				holder.callback.onSocketAccepted(socket);
			else if (socket != null)
				socket.close();
		} catch (IOException e) {
			SkmLog.logError(SkmLog.stackTraceToString(e));
		}
		closeSocket();

		SkmLog.logInfo("USB accept thread is closed.");
	}

	public void closeSocket() {
		try {
			if (serverSocket != null)
				serverSocket.close();
		} catch (IOException e) {
			SkmLog.logError(SkmLog.stackTraceToString(e));
		}
	}
}
