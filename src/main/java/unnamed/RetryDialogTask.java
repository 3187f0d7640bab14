package unnamed;

import com.zalratra.lvl.LVLAct;

/**
 * Clears the license state and shows the retry dialog.
 */
class RetryDialogTask implements Runnable {
    final LicenseResultHandler handler;

    RetryDialogTask(LicenseResultHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        LVLAct.licenseState = 0;
        handler.activity.showDialog(291);
    }
}
