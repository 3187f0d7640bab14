/*
 * Gets the local IP address on a worker thread, then posts a task to the dialog's handler that
 * writes it into the local-address label.
 */
package unnamed;

import android.widget.TextView;

import com.zalratra.skm.ConnectDialog;
import com.zalratra.skm.R;

/**
 * Looks up this phone's address off the UI thread, then shows it in the connect dialog.
 */
public class LocalAddressLoader implements Runnable {
    final ConnectDialog dialog;

    public LocalAddressLoader(ConnectDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        final String address = WifiUtils.getLocalIpAddress();
        // The view is touched only inside the posted task, on the handler's thread.
        dialog.handler.post(new Runnable() {
            @Override
            public void run() {
                ((TextView) dialog.findViewById(R.id.txtLocalAddress)).setText("This phone: " + address);
            }
        });
    }
}
