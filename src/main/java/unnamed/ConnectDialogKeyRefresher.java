/*
 * Makes Enter in the port field press the OK button, so the keyboard alone can submit the dialog.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

import com.zalratra.skm.ConnectDialog;
import com.zalratra.skm.R;

/**
 * Enter in the port field presses OK.
 */
public class ConnectDialogKeyRefresher implements View.OnKeyListener {
    final ConnectDialog dialog;

    public ConnectDialogKeyRefresher(ConnectDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_ENTER)
            return false;
        // Enter is consumed on both key-down and key-up, but OK is clicked only on key-up, so one
        // press submits once.
        if (event.getAction() == KeyEvent.ACTION_UP)
            dialog.findViewById(R.id.btnOK).performClick();
        return true;
    }
}
