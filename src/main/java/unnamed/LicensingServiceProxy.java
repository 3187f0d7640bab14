package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * A RPC stub class. Handles marshalling for the ILicensingService AIDL
 * interface.
 */
class LicensingServiceProxy implements LicensingService {

    private IBinder mRemote;

    LicensingServiceProxy(IBinder remote) {
        mRemote = remote;
    }

    @Override
    public IBinder asBinder() {
        return mRemote;
    }

    @Override
    public void checkLicense(long nonce, String publicKey, LicenseResultListener notifyListener) throws RemoteException {
        Parcel data = Parcel.obtain();
        try {
            // Marshall the data
            data.writeInterfaceToken("com.zalratra.lvl.ILicensingService");
            data.writeLong(nonce);
            data.writeString(publicKey);
            data.writeStrongBinder((notifyListener != null) ? notifyListener.asBinder() : null);
            mRemote.transact(LicensingServiceStub.TRANSACTION_checkLicense, data, null, IBinder.FLAG_ONEWAY);
        } finally {
            data.recycle();
        }
    }
}
