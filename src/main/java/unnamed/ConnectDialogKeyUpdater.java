/*
 * Moves focus from the address field to the port field when Enter is pressed there.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

import com.zalratra.skm.ConnectDialog;
import com.zalratra.skm.R;

/**
 * Enter in the address field moves on to the port field.
 */
public class ConnectDialogKeyUpdater implements View.OnKeyListener {
    final ConnectDialog dialog;

    public ConnectDialogKeyUpdater(ConnectDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_ENTER)
            return false;
        // Only the key-up moves focus, but returning true for the key-down too keeps the view's
        // own Enter handling from running.
        if (event.getAction() == KeyEvent.ACTION_UP)
            dialog.findViewById(R.id.editPort).requestFocus();
        return true;
    }
}
