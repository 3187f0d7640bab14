/*
 * Dialog button handler that finishes the FeedbackDlg it was given; the clicked DialogInterface
 * and button index are not used.
 */
package unnamed;

import android.content.DialogInterface;

import com.zalratra.ui.FeedbackDlg;

public class FeedbackCancelClickListener implements android.content.DialogInterface.OnClickListener
{
	public FeedbackCancelClickListener(FeedbackDlg dlg)
	{
		dialog = dlg;
	}
	
	final FeedbackDlg dialog;
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		this.dialog.finish();
	}
}
