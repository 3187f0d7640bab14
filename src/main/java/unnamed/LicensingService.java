package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

public interface LicensingService extends IInterface {

  public void checkLicense(long nonce, String packageName, LicenseResultListener notifyListener) 
      throws RemoteException;

}
