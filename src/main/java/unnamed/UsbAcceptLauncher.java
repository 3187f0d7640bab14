/*
 * A thread that carries the callback UsbAcceptThread invokes for the socket it accepts.
 */
package unnamed;

public class UsbAcceptLauncher extends Thread {
	public SocketAcceptCallback callback;
}
