/*
 * List tab of saved wifi servers that starts the wifi service toward a chosen host and port.
 * Entries live in the static WifiDB and the static wifiList; deleting reloads the list from the
 * database, and addWifiEntry appends after a successful insert. A connection can start from a list
 * tap, the context menu, the Connect dialog's result or a connect request on the launching intent.
 * Each of these calls connectWifi, which stores a progress dialog on the activity for
 * ServiceEventReceiver to dismiss.
 */
package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockListFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.zalratra.skm.ConnectDialog;
import com.zalratra.skm.R;
import com.zalratra.skm.ShareKMAct;
import com.zalratra.ui.AmazingListView;
import com.zalratra.util.ZalratraApp;
import com.zalratra.wifi.WifiDB;
import com.zalratra.wifi.WifiService;

import java.util.ArrayList;
import java.util.List;

public class WifiFragment extends SherlockListFragment {
    final static int MENU_CONNECT   = 202;
    final static int MENU_WIFI_SET  = 203;
    final static int MENU_HELP      = 204;
    
    /**
     * Created when the class first loads, so ZalratraApp.context must already be set by then.
     */
    static WifiDB db = new WifiDB(ZalratraApp.context);

    /**
     * Shared by all instances and null at first. addWifiEntry appends to it, so it must be
     * assigned beforehand, as the Delete path does with db.getAll().
     */
    static List<WifiEntry>  wifiList=null;
    static List<WifiEntry>  connectedList=new ArrayList<WifiEntry>();
    
    AmazingListView listView;    
    WifiDeviceAdapter adapter;
    Handler handler=new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SkmLog.logFinest("== TRACE ==");
    }

    @Override
    public void onDestroyView() {
        // Relies on onActivityCreated having created the adapter; refresh runs before the view is
        // torn down.
        adapter.refresh();        
        super.onDestroyView();    
    }

    @Override
    public void onResume() {
        SkmLog.logFinest("== TRACE ==");
        
        ConnectRequest connectInfo=ConnectRequest.fromIntent(getActivity().getIntent());
        
        // Only a request with mode "wifi" counts. No connection starts while SessionState already
        // reports service type 3, the type ServiceEventReceiver treats as wifi.
        if (connectInfo != null && "wifi".equals(connectInfo.mode)) {
            
            SkmLog.logDebug("auto wifi connection: %s:%d", connectInfo.address, connectInfo.port);

            if (SessionState.currentServiceType() != 3) {
                // Saving the address and port first makes them the values the Connect dialog is
                // later filled with.
                PrefStore.setDirectConnectAddress(connectInfo.address);
                PrefStore.setDirectConnectPort(connectInfo.port);
                
                connectWifi(null, connectInfo.address, connectInfo.port);
            }
        }

        super.onResume();
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.act_wifi, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        setHasOptionsMenu(true);

        super.onActivityCreated(savedInstanceState);

        // The act_wifi layout's list must be an AmazingListView, or this cast throws
        // ClassCastException.
        listView = (AmazingListView)getListView();
        listView.setPinnedHeaderView(LayoutInflater.from(
                getActivity()).inflate(R.layout.lvitem_header, listView, false));

        adapter=new WifiDeviceAdapter(this);          
        setListAdapter(adapter);        
        registerForContextMenu(listView);

        adapter.registerDataSetObserver(new WifiDataObserver(this));
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;

        WifiEntry entry = (WifiEntry) getListAdapter().getItem(info.position);

        SkmLog.logDebug("context menu for %s", entry.name);
        
        menu.setHeaderTitle(entry.name);
        
        // onContextItemSelected tells items apart only by these titles, so its string checks must
        // match them exactly.
        menu.add("Connect");
        menu.add("Delete");
        
    }

    @Override
    public boolean onContextItemSelected(android.view.MenuItem item) {
        
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        
        WifiEntry entry = adapter.getEntry(info.position);
        
        SkmLog.logDebug(" %s: pos.%d ", item.getTitle(), info.position);

        String name=entry.name;
        String host=entry.host;
        int port=entry.port;
        String ap=entry.apName;
        
        // Delete reloads wifiList from the database only when a row was removed, then notifies the
        // adapter so WifiDataObserver redraws; a failed delete leaves the list untouched.
        if ("Delete".equals(item.getTitle())) {
            
            if (WifiFragment.db.delete(name, host, port, ap)) {
                WifiFragment.wifiList = WifiFragment.db.getAll();
                adapter.notifyDataSetChanged();
            }
        } else if ("Connect".equals(item.getTitle())) {
            connectWifi(name, host, port);
        }
    
        // Returns true for any context item, even one that matches neither title.
        return true;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        com.actionbarsherlock.view.MenuItem menuItem;

        menuItem=menu.add(Menu.NONE, MENU_CONNECT, Menu.NONE, "Connect");
        menuItem.setShowAsAction(com.actionbarsherlock.view.MenuItem.SHOW_AS_ACTION_IF_ROOM
                | com.actionbarsherlock.view.MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        
        menuItem=menu.add(Menu.NONE, MENU_WIFI_SET, Menu.NONE, "Wifi Setting");
        menuItem.setIcon(R.drawable.ic_setting_wifi_light);
        menuItem.setShowAsAction(com.actionbarsherlock.view.MenuItem.SHOW_AS_ACTION_IF_ROOM
                | com.actionbarsherlock.view.MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        
        menuItem=menu.add(Menu.NONE, MENU_HELP, Menu.NONE, "Help");
        menuItem.setIcon(R.drawable.ic_menu_help);
        menuItem.setShowAsAction(com.actionbarsherlock.view.MenuItem.SHOW_AS_ACTION_IF_ROOM
                | com.actionbarsherlock.view.MenuItem.SHOW_AS_ACTION_WITH_TEXT);        
    }
    
    @Override
    public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
        boolean handled = false;
        
        switch(item.getItemId()) {
        // Opens ConnectDialog with request code 1, filled with the last saved address and port,
        // but only while WifiUtils reports wifi connected; otherwise a toast is shown.
        case MENU_CONNECT:
            
            Intent intent = new Intent(getActivity(), ConnectDialog.class);
            
            intent.putExtra("sockAddr", PrefStore.getDirectConnectAddress());
            intent.putExtra("sockPort", PrefStore.getDirectConnectPort());            
            
            if (WifiUtils.isWifiConnected()) {
                startActivityForResult(intent, 1);
            } else {
                ToastUtil.showToast("Wifi is NOT connected!", Toast.LENGTH_LONG);
            }
            
            handled = true;
            break;
        case MENU_WIFI_SET:
            getActivity().startActivity(new Intent("android.settings.WIFI_SETTINGS"));
            handled=true;
            break;
        case MENU_HELP:
            String strUrl = "https://docs.example/doc/wifi";
            startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(strUrl)));
            handled = true;
            break;
        default:
            handled = super.onOptionsItemSelected(item);
            break;
        }
        
        return handled;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        
        // Only RESULT_OK for request code 1 is handled. sockAddr and sockPort (-1 if absent) are
        // saved as direct-connect defaults and passed, with the server name, to connectWifi.
        if (resultCode == Activity.RESULT_OK) {
            
            switch(requestCode) {
            
            case 1:             
                
                String sockAddr = intent.getStringExtra("sockAddr");
                int sockPort = intent.getIntExtra("sockPort", -1);

                PrefStore.setDirectConnectAddress(sockAddr);
                PrefStore.setDirectConnectPort(sockPort);

                connectWifi(intent.getStringExtra("server"), sockAddr, sockPort);

                break;
                
            }
        }
    }

    void connectWifi(String name, String sockAddr, int sockPort) {
        
        SkmLog.logDebug("+ %s : %d", sockAddr, sockPort);
                
        // A non-null WifiService.instance means a service already exists, so only a toast is
        // shown. Otherwise an indeterminate, non-cancelable progress dialog goes on the activity,
        // where ServiceEventReceiver dismisses it on a type 1 or -1 report.
        if (WifiService.instance != null) {
            ToastUtil.showToast("already started.", Toast.LENGTH_SHORT);
        } else {
            ((ShareKMAct) getActivity()).progressDialog = ProgressDialog.show(getActivity(), null,
                    "Connecting...", true, false);
            
            Intent connectIntent = new Intent(getActivity(), WifiService.class);
                        
            connectIntent.putExtra("sockAddr", sockAddr);
            connectIntent.putExtra("sockPort", sockPort);
            connectIntent.putExtra("tick", SystemClock.uptimeMillis());
            
            getActivity().startService(connectIntent);

        }
    }
    
    @Override
    public void onListItemClick(ListView l, View v, int index, long id) {  
        
        // Each row view must carry its WifiEntry as its tag, because the entry is not looked up by
        // index here.
        WifiEntry entry=(WifiEntry)v.getTag();

        SkmLog.logWarn("WIFI selection: %s / %s:%d", entry.name, entry.host, entry.port);
        
        super.onListItemClick(l, v, index, id);
        
        connectWifi(entry.name, entry.host, entry.port);
    }


    /**
     * Called on a wifi connect report. The entry is appended and shown only when insert returns
     * true.
     */
    void addWifiEntry(String name, String host, int port, String apName) {

        // This is called from ServiceEventReceiver's type 1 handling for service type 3, so the
        // fragment must have passed onActivityCreated for the adapter to exist.
        if (db.insert(name, host, port, apName)) {
             SkmLog.logDebug("+ %s (%s : %d) at %s", name, host, port, apName);

            wifiList.add(new WifiEntry(name, host, port, apName));
            adapter.notifyDataSetChanged();
        }
    }

}
