/*
 * Dialog button handler that closes the stored FeedbackDlg by finishing it, whichever button was
 * pressed.
 */
package unnamed;

import android.content.DialogInterface;

import com.zalratra.ui.FeedbackDlg;

public class FeedbackCloseClickListener implements android.content.DialogInterface.OnClickListener
{
	public FeedbackCloseClickListener(FeedbackDlg dlg)
	{
		dialog = dlg;
	}

	final FeedbackDlg dialog;

	@Override
	public void onClick(DialogInterface d, int which)
	{
		dialog.finish();
	}
}
