package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * A RPC stub class. Does nothing other than declare the expected data
 * marshalling.
 */
public abstract class LicensingServiceStub extends Binder implements LicensingService {

    /**
     * Cast a Binder object into an ILicensingService interface,
     * generating a proxy if needed.
     */
    public static LicensingService asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        }
        IInterface iin = obj.queryLocalInterface("com.zalratra.lvl.ILicensingService");
        if (iin != null && iin instanceof LicensingService) {
            return (LicensingService) iin;
        }
        return new LicensingServiceProxy(obj);
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case INTERFACE_TRANSACTION: {
                reply.writeString("com.zalratra.lvl.ILicensingService");
                return true;
            }
            case TRANSACTION_checkLicense: {
                data.enforceInterface("com.zalratra.lvl.ILicensingService");
                long _arg0 = data.readLong();
                String _arg1 = data.readString();
                LicenseResultListener _arg2 = LicenseResultListenerStub.asInterface(data.readStrongBinder());
                checkLicense(_arg0, _arg1, _arg2);
                return true;
            }
        }
        return super.onTransact(code, data, reply, flags);
    }

    // The fixed transaction code
    public static final int TRANSACTION_checkLicense = IBinder.FIRST_CALL_TRANSACTION + 0;

}
