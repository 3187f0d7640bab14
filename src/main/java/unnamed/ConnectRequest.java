/*
 * Turns the launching intent's extras into a connection request, or returns null when no mode is
 * given.
 */
package unnamed;

import android.content.Intent;

/**
 * An automatic connection request carried by the launching intent: extra "connect" gives the mode
 * ("wifi" or "usb"), "sockAddr" and "sockPort" the address and port.
 */
public class ConnectRequest {
    public String mode;
    public String address;
    public int port;

    /**
     * Returns null when the intent carries no request.
     */
    public static ConnectRequest fromIntent(Intent intent) {
        if (intent == null || intent.getStringExtra("connect") == null)
            return null;
        ConnectRequest request = new ConnectRequest();
        request.mode = intent.getStringExtra("connect");
        request.address = intent.getStringExtra("sockAddr");
        // A missing port reads as -1, and a usb request may carry no address, which leaves address
        // null.
        request.port = intent.getIntExtra("sockPort", -1);
        return request;
    }
}
