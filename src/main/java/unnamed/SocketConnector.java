/*
 * Thread subclass whose only state is the public listener that ConnectThread2 reports socket
 * results to.
 */
package unnamed;

public class SocketConnector extends Thread {

    public SocketHandler listener;

}
