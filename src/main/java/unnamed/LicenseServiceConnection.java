package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.zalratra.lvl.LVLAct;

/**
 * Hands the connected licensing service to the activity and starts the
 * license check.
 */
public class LicenseServiceConnection implements ServiceConnection {
    final LVLAct activity;

    public LicenseServiceConnection(LVLAct activ) {
        activity = activ;
    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder service) {
        SkmLog.logWarn("Service: " + className.getClassName() + " connected");
        LVLAct.setLicenseService(activity, LicensingServiceStub.asInterface(service));
        LVLAct.checkLicenseFor(activity);
    }

    @Override
    public void onServiceDisconnected(ComponentName className) {
        SkmLog.logInfo("Service: " + className.getClassName() + " disconnected");
    }
}
