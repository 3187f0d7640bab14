package stubs;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import org.robolectric.Shadows;

import unnamed.LicenseResultListener;
import unnamed.LicensingServiceStub;

/**
 * Stand-in for the store's licensing service: it answers every check with 561, not licensed.
 */
public class StoreLicensingService extends LicensingServiceStub {
    public static final int NOT_LICENSED = 561;

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public void checkLicense(long nonce, String packageName, LicenseResultListener listener)
            throws RemoteException {
        System.out.println("licensing stand-in: " + packageName + " is not licensed");
        // Sends no signed data or signature and ignores the nonce, whereas the store's service
        // returns signed data carrying the nonce.
        listener.onResult(NOT_LICENSED, null, null);
    }

    /**
     * Makes this the service that LVLAct binds.
     */
    public static void register(Application application) {
        Intent intent = new Intent("com.android.vending.licensing.ILicensingService")
                .setPackage("com.android.vending");
        Shadows.shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName("com.android.vending", "LicensingService"), new StoreLicensingService());
    }
}
