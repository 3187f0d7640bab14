package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * A RPC stub class. Handles marshalling for the ILicenseResultListener AIDL
 * interface.
 */
class LicenseResultListenerProxy implements LicenseResultListener
{

    private IBinder mRemote;

    LicenseResultListenerProxy(IBinder remote)
    {
        mRemote = remote;
    }


    @Override
    public IBinder asBinder()
    {
        return mRemote;
    }

    
    @Override
    public void onResult(int responseCode, String signedData, String signature) throws RemoteException
    {
        Parcel data = Parcel.obtain();
        try
        {
            // Marshall the data
            data.writeInterfaceToken("com.zalratra.lvl.ILicenseResultListener");
            data.writeInt(responseCode);
            data.writeString(signedData);
            data.writeString(signature);
            mRemote.transact(LicenseResultListenerStub.TRANSACTION_onResult, data, null, IBinder.FLAG_ONEWAY);
        }
        finally
        {
            data.recycle();
        }
    }
}
