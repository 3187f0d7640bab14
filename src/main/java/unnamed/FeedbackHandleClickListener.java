/*
 * Dialog button handler that finishes the FeedbackDlg and then passes that same dialog to
 * FeedbackSender.send, so the send starts after finish has been called.
 */
package unnamed;

import android.content.DialogInterface;

import com.zalratra.ui.FeedbackDlg;

public class FeedbackHandleClickListener implements android.content.DialogInterface.OnClickListener
{
	public FeedbackHandleClickListener(FeedbackDlg dlg)
	{
		dialog = dlg;
	}
	
	final FeedbackDlg dialog;
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		this.dialog.finish();
		FeedbackSender.send(this.dialog);
	}
}
