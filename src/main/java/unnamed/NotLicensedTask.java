package unnamed;

import android.widget.Toast;

import com.zalratra.lvl.LVLAct;

/**
 * Marks the app as not licensed and shows the not-licensed dialog.
 */
class NotLicensedTask implements Runnable {
    final LicenseResultHandler handler;

    NotLicensedTask(LicenseResultHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        LVLAct.licenseState = 0;
        Toast.makeText(handler.activity, "NOT_LICENSED", Toast.LENGTH_LONG).show();
        // load the dialog box warning
        handler.activity.showDialog(561);
    }
}
