/*
 * Click listener for the USB server button; it passes the clicked Button and port 0 to
 * UsbFragment.toggleUsbServer.
 */
package unnamed;

import android.view.View;
import android.widget.Button;

class UsbButtonClickListener implements View.OnClickListener {
    final UsbFragment fragment;

    UsbButtonClickListener(UsbFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.toggleUsbServer((Button) view, 0);
    }
}
