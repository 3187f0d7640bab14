package unnamed;

import android.content.DialogInterface;

import com.zalratra.lvl.LVLAct;

/**
 * A dialog callback that either retries the license check
 * or hands over to the market.
 */

public class RetryOnClickListener implements DialogInterface.OnClickListener
{
    final LVLAct activity;
    final boolean retry;
    boolean retryPending;

    public RetryOnClickListener(LVLAct activ, boolean ret)
    {
        activity = activ;
        retry = ret;
        retryPending = retry;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        if (retryPending)
        {
         LVLAct.checkLicenseFor(activity);
        }
        else
        {
            LVLAct.openMarketFor(activity);
        }
    }
}
