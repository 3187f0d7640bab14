/*
 * Callback that receives a connected socket, or null when a connection attempt failed.
 */
package unnamed;

import java.net.Socket;

public interface SocketHandler {

    boolean handleSocket(Socket socket);
}
