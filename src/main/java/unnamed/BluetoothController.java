/*
 * Gets the default Bluetooth adapter and switches it off only when one exists and is currently on.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;

/**
 * Turns the Bluetooth adapter off at the end of a Bluetooth session.
 */
public class BluetoothController {
    public void disable() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null && adapter.isEnabled())
            adapter.disable();
    }
}
