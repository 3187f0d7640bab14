/*
 * Opens a TCP connection to a fixed host and port on its own thread and reports the result to the
 * connector's listener: the connected socket on success, or null on failure.
 */
package unnamed;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

public class ConnectThread2 extends Thread {

    final SocketConnector connector;
    private Socket socket;
    private String host;
    private int port;

    public ConnectThread2(SocketConnector connector, String host, int port) {
        super();
        this.connector = connector;
        this.host = host;
        this.port = port;
    }

    @Override
    public void run() {
        try {
            socket = new Socket();
            // Waits at most 5000 ms. An unresolved host or a refused connection also lands in the
            // IOException branch.
            socket.connect(new InetSocketAddress(host, port), 5000);
        } catch (IOException e) {
            e.printStackTrace();
            SkmLog.logError(e.toString());
            if (connector.listener != null) {
                // The listener hears of the failure before the socket is closed. With no listener
                // set, the failure is only logged.
                connector.listener.handleSocket(null);
            }
            closeSocket();
            return;
        }
        if (connector.listener != null) {
            connector.listener.handleSocket(socket);
        }
    }

    /**
     * Close errors are ignored, and the call does nothing if run has not created a socket yet.
     */
    public void closeSocket() {
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException e) {
        }
    }
}
