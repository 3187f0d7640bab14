/*
 * When run, shows a long toast on the connect dialog that reads "Unknown host: " followed by the
 * exception's message.
 */
package unnamed;

import android.widget.Toast;

import com.zalratra.skm.ConnectDialog;

import java.net.UnknownHostException;

/**
 * Tells the user that the address in the connect dialog could not be resolved.
 */
public class UnknownHostReporter implements Runnable {
    final ConnectDialog dialog;
    /**
     * The exception from the failed lookup, which is kept only for its message.
     */
    final UnknownHostException error;

    public UnknownHostReporter(ConnectDialog dialog, UnknownHostException error) {
        this.dialog = dialog;
        this.error = error;
    }

    @Override
    public void run() {
        ToastUtil.showToast(dialog, "Unknown host: " + error.getMessage(), Toast.LENGTH_LONG);
    }
}
