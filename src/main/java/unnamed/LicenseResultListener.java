package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

public interface LicenseResultListener extends IInterface
{

    public void onResult(int responseCode, String signedData, String signature) throws RemoteException;


}
