package unnamed;

import android.content.DialogInterface;

import com.zalratra.lvl.LVLAct;

/**
 * A dialog callback that closes the activity.
 */

public class FinishOnClickListener implements DialogInterface.OnClickListener
{
    final LVLAct activity;

    public FinishOnClickListener(LVLAct activ)
    {
        activity = activ;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        activity.finish();
    }
}
