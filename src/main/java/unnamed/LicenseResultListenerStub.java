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
public abstract class LicenseResultListenerStub extends Binder implements LicenseResultListener {
    public LicenseResultListenerStub() {
        attachInterface(this, "com.zalratra.lvl.ILicenseResultListener");
    }

    /**
     * Cast a Binder object into an ILicenseResultListener interface,
     * generating a proxy if needed.
     */
    public static LicenseResultListener asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        }
        IInterface iin = obj.queryLocalInterface("com.zalratra.lvl.ILicenseResultListener");
        if (iin != null && iin instanceof LicenseResultListener) {
            return (LicenseResultListener) iin;
        }
        return new LicenseResultListenerProxy(obj);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case INTERFACE_TRANSACTION: {
                reply.writeString("com.zalratra.lvl.ILicenseResultListener");
                return true;
            }
            case TRANSACTION_onResult: {
                data.enforceInterface("com.zalratra.lvl.ILicenseResultListener");
                int _arg0 = data.readInt();
                String _arg1 = data.readString();
                String _arg2 = data.readString();
                this.onResult(_arg0, _arg1, _arg2);
                return true;
            }
        }
        return super.onTransact(code, data, reply, flags);
    }

    // The fixed transaction code
    public static final int TRANSACTION_onResult = IBinder.FIRST_CALL_TRANSACTION;

}
