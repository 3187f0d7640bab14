/*
 * Receives an accepted socket, or null when accepting failed, and reports whether it succeeded.
 */
package unnamed;

import java.net.Socket;

public interface SocketAcceptCallback {
	public boolean onSocketAccepted(Socket socket);
}
