/*
 * Tab that starts and stops a USB service and sends the user to developer settings.
 * toggleUsbServer uses the button's label as its only state: it flips the label, then either
 * starts the service with port and tick extras and records the session, or stops the service and
 * clears the session. onResume warns while USB debugging is off. Otherwise it shows the stop label
 * for a session of type 1, or starts the service when the launching intent carries a port.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.zalratra.skm.R;
import com.zalratra.skm.ShareKMAct;
import com.zalratra.usb.UsbService;

public class UsbFragment extends SherlockFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SkmLog.logFinest("== TRACE ==");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.act_usb, container, false);
        
        Button b = (Button) view.findViewById(R.id.start_adb_server);
        b.setOnClickListener(new UsbButtonClickListener(this));

        return view;
    }
    
    public boolean isAdbEnabled() {
        // ADB_ENABLED reads as 0 when the setting is missing, so an absent value counts as
        // disabled.
        return (Settings.Secure.getInt(getActivity().getContentResolver(), Settings.Secure.ADB_ENABLED, 0) != 0);
    }

    void toggleUsbServer(Button button, int sockPort) {
    
        // Any label other than exactly "Start USB Server" takes the stop path, including the "Stop
        // USB Service" text set by onResume. The label flips before the instance check, so it
        // changes even when the service was already running.
        boolean start = "Start USB Server".equals(button.getText());
        
        button.setText(start? "Stop USB Server" : "Start USB Server");
        
        if (start) {

            if (UsbService.instance != null) {
                
                ToastUtil.showToast("already started.", Toast.LENGTH_SHORT);
            
            } else {
                Intent intent = new Intent(getActivity(), UsbService.class);
                           
                intent.putExtra("sockPort", sockPort);
                // The tick extra holds uptimeMillis at request time, in milliseconds since boot,
                // not counting deep sleep.
                intent.putExtra("tick", SystemClock.uptimeMillis());              
                getActivity().startService(intent);              

                ((ShareKMAct) getActivity()).setConnectedType("usb");
                // Records the USB service class as the current session with a null second
                // argument; the stop path undoes this with clearSession.
                SessionState.settle(UsbService.class, null);

            }
        } else {       
            getActivity().stopService(new Intent(getActivity(), UsbService.class));
            ((ShareKMAct) getActivity()).setConnectedType(null);
            SessionState.clearSession();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        SkmLog.logFinest("== TRACE ==");

        // The view is found through the activity rather than getView, so the inflated act_usb
        // layout must already be in the activity's view tree.
        TextView txtWarning = ((TextView) getActivity().findViewById(R.id.txtAdbState));

        if (!isAdbEnabled()) {
            txtWarning.setTextColor(Color.RED);
            txtWarning.setText("Turn on USB debugging in Settings to use USB connection.");
        } else {
            txtWarning.setText(null);
            
            // looking for automatic connection request            
            ConnectRequest info = ConnectRequest.fromIntent(getActivity().getIntent());
            
            // Stays -1 when the launching intent has no connect request, so nothing starts
            // automatically.
            int port = -1;
            
            if (info != null) {
                port = info.port;
            }
            
            SkmLog.logDebug("usb connection tcpport: %d", port);
            
            Button bStart = (Button) getView().findViewById(R.id.start_adb_server);
            
            // Service type 1 gets the stop label and nothing is started. Otherwise a positive port
            // triggers toggleUsbServer, which starts the server only while the label still reads
            // "Start USB Server".
            if (SessionState.currentServiceType() == 1){
                SkmLog.logWarn("[SKM.USB] waiting adb client.");
                
                bStart.setText("Stop USB Service");
            } else {
                if (port > 0) {
                    SkmLog.logWarn("[SKM.USB] automatically started...");
                
                    toggleUsbServer(bStart, port);
                }
            }
        }
        
        super.onResume();
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Without this flag the fragment's onCreateOptionsMenu is never called.
        setHasOptionsMenu(true);
        super.onActivityCreated(savedInstanceState);
    }
    
    final static int FOR_ADB        = 401;
    final static int FOR_HELP       = 402;

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        MenuItem menuItem;
        
        menuItem = menu.add(Menu.NONE, FOR_ADB, Menu.NONE, "Debug settings");
        menuItem.setIcon(R.drawable.ic_settings_adb);
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        
        menuItem = menu.add(Menu.NONE, FOR_HELP, Menu.NONE, "Help");
        menuItem.setIcon(R.drawable.ic_menu_help);
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;

        switch (item.getItemId()) {
            // Tries the platform's development-settings action, then a settings-app variant. If
            // neither resolves, the second exception's message is shown as a toast.
            case FOR_ADB:
                 {
                    handled = true;
                    Intent intent = null;
                    try {
                        intent = new Intent("android.settings.APPLICATION_DEVELOPMENT_SETTINGS");
                        getActivity().startActivity(intent);
                    } catch (ActivityNotFoundException e1) {
                        try {
                            intent = new Intent("com.android.settings.APPLICATION_DEVELOPMENT_SETTINGS");
                            getActivity().startActivity(intent);
                        } catch (ActivityNotFoundException e2) {
                            ToastUtil.showToast(e2.getMessage(), Toast.LENGTH_LONG);
                        }
                    }
                }
                break;
            // Opens the USB help page in whichever activity handles ACTION_VIEW for that URL.
            case FOR_HELP:
                handled = true;
                String strUrl = "https://docs.example/doc/usb";
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(strUrl)));
                break;
            default:
                // Unknown ids go to the superclass, and its result is returned.
                handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }
}
