/*
 * Reads the address and port fields of the connect dialog and resolves the host on a new thread.
 * Once that succeeds, it returns all three values to the caller through the dialog's handler.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.zalratra.skm.ConnectDialog;
import com.zalratra.skm.R;

/**
 * OK: resolves the address off the UI thread and returns it with the port and the host name. An
 * empty address is reported and the dialog stays; so does an unknown host (see resolveHost).
 */
public class ConnectButtonListener implements View.OnClickListener {
    final ConnectDialog dialog;

    public ConnectButtonListener(ConnectDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The address is trimmed, so one made only of spaces counts as empty and is refused below.
        final String address = ((EditText) dialog.findViewById(R.id.editAddress)).getText().toString().trim();
        String portText = ((EditText) dialog.findViewById(R.id.editPort)).getText().toString().trim();
        if (address.length() == 0) {
            ToastUtil.showToast(dialog, "Enter the PC's address.", Toast.LENGTH_SHORT);
            return;
        }
        // A blank port falls back to 55554, while "6000" gives 6000.
        final int port = portText.length() == 0 ? 55554 : Integer.parseInt(portText);
        // The lookup runs on its own thread so the UI thread is not blocked while it waits.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String server = dialog.resolveHost(address);
                // A null result ends here with no result set, so the dialog stays open.
                if (server == null)
                    return;
                // setResult and finish go through the handler so they run on the UI thread.
                dialog.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Intent result = new Intent();
                        result.putExtra("sockAddr", address);
                        result.putExtra("sockPort", port);
                        result.putExtra("server", server);
                        dialog.setResult(Activity.RESULT_OK, result);
                        dialog.finish();
                    }
                });
            }
        }).start();
    }
}
