package unnamed;

import com.zalratra.lvl.LVLAct;

/**
 * This implementation that displays toasts to relay the values.
 */
public class LicenseResultHandler extends LicenseResultListenerStub
{
    final LVLAct activity;

    public LicenseResultHandler(LVLAct activ)
    {
        activity = activ;
    }

    
    @Override
    public void onResult(int responseCode, String signedData, String signature)
    {
        switch (responseCode)
        {
            case 256:
                // licensed
                SkmLog.logFinest("-------------- LV OK -----------------");
                LVLAct.licenseState = 1;
                LVLAct.getHandler(activity).post(new LicensedToastTask(this));
                activity.finish();
                return;
            case 291:
                LVLAct.getHandler(activity).post(new RetryDialogTask(this));
                break;
            case 561:
                // not licensed
                LVLAct.getHandler(activity).post(new NotLicensedTask(this));
                break;
            default:
                LVLAct.licenseState = 0;
                SkmLog.logError("verifyLicense: ret.%d, msg.%s", responseCode, signedData);
                break;
        }
    }
}
