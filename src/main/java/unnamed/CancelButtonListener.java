/*
 * Closes the connect dialog when pressed, reporting RESULT_CANCELED so its caller receives no
 * address, port or host name extras.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.zalratra.skm.ConnectDialog;

/**
 * Cancel: closes the connect dialog with RESULT_CANCELED.
 */
public class CancelButtonListener implements View.OnClickListener {
    final ConnectDialog dialog;

    public CancelButtonListener(ConnectDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.setResult(Activity.RESULT_CANCELED);
        dialog.finish();
    }
}
