/*
 * Receives service broadcasts for the main activity and acts on the integer "type" extra. Type 1
 * records the connected transport, 2 clears it and finishes the activity, and -1 dismisses the
 * pending progress dialog and stops the service named by the "class" extra. Each of these shows
 * the "msg" extra as a long toast; any other type is only logged.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.zalratra.bluetooth.BTService;
import com.zalratra.skm.ShareKMAct;
import com.zalratra.usb.UsbService;
import com.zalratra.wifi.WifiService;

public class ServiceEventReceiver extends BroadcastReceiver{
    final ShareKMAct owner;
    
    public ServiceEventReceiver(ShareKMAct owner) {
        this.owner=owner;
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {

        int type=intent.getIntExtra("type", 0);
        String msg=intent.getStringExtra("msg");

        SkmLog.logWarn("type.%d, msg.%s", type, msg);

        if (type == 1) {
            
            // SessionState service types 2, 3 and 4 map to bluetooth, wifi and usb; any other
            // value sets no connected type. For wifi, the report's host name, address, port and
            // access-point name are saved through the wifi tab's fragment.
            switch (SessionState.currentServiceType()) {
            
            case 2:
                owner.setConnectedType("bluetooth");
                break;
            case 3:
                WifiFragment wifi = (WifiFragment) owner.tabManager.getFragment("wifi");
                
                String name = intent.getStringExtra("hostName");
                String host = intent.getStringExtra("sockAddr");
                int port = intent.getIntExtra("sockPort", -1);
                String apName = intent.getStringExtra("apName");
                
                wifi.addWifiEntry(name, host, port, apName);
                
                owner.setConnectedType("wifi");
                break;
            case 4:
                owner.setConnectedType("usb");
                break;
            }
            
            // WifiFragment.connectWifi shows this dialog; nulling the field keeps a later report
            // from dismissing it again.
            if (owner.progressDialog != null) {
                owner.progressDialog.dismiss();
                owner.progressDialog=null;
            }
            ToastUtil.showToast(msg, Toast.LENGTH_LONG);

            if (PrefStore.isCloseOnConnect()) {
                // Finishing is posted to the owner's handler with no delay instead of being called
                // here, so it runs later as its own message.
                owner.handler.postDelayed(new ReceiverFinisher(this), 0);
            }            
            
        } else if (type==-1){
            if (owner.progressDialog != null) {
                owner.progressDialog.dismiss();
                owner.progressDialog=null;
            }
            
            // This "class" numbering uses 0 to 2 for bluetooth, wifi and usb, unlike the
            // service-type numbers used above.
            switch(intent.getIntExtra("class", -1)) {
            case 0:
                owner.stopService(new Intent(owner, BTService.class));
                break;
            case 1:
                owner.stopService(new Intent(owner, WifiService.class));
                break;
            case 2:
                owner.stopService(new Intent(owner, UsbService.class));
                break;
            }
            
            ToastUtil.showToast(msg, Toast.LENGTH_LONG);
        } else if (type==2){
            owner.setConnectedType(null);
            
            ToastUtil.showToast(msg, Toast.LENGTH_LONG);
            owner.finish();
        }
    }
}
