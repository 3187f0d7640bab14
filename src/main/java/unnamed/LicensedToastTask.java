package unnamed;

import android.widget.Toast;

/**
 * Shows the licensed toast.
 */
class LicensedToastTask implements Runnable {
    final LicenseResultHandler handler;

    LicensedToastTask(LicenseResultHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        Toast.makeText(handler.activity, "LICENSED", Toast.LENGTH_LONG).show();
    }
}
