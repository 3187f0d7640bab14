/*
 * Dialog button handler that relaunches this app's own package through PackageLauncher, passing
 * the FeedbackDlg along, and then finishes the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.zalratra.ui.FeedbackDlg;

public class FeedbackResetClickListener implements android.content.DialogInterface.OnClickListener
{
	public FeedbackResetClickListener(FeedbackDlg dlg)
	{
		dialog = dlg;
	}

	final FeedbackDlg dialog;

	@Override
	public void onClick(DialogInterface d, int which)
	{
		PackageLauncher.launchPackage(dialog, dialog.getPackageName());
		dialog.finish();
	}
}
