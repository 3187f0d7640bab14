/*
 * Dialog button handler that clears the exit flag through ExitMessageDlg.setExitApp, then
 * relaunches this app's own package through PackageLauncher, and only after that finishes the
 * dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.zalratra.ui.ExitMessageDlg;

public class ExitResetClickListener implements android.content.DialogInterface.OnClickListener
{
	public ExitResetClickListener(ExitMessageDlg dlg)
	{
		dialog = dlg;
	}

	final ExitMessageDlg dialog;

	@Override
	public void onClick(DialogInterface d, int which)
	{
		ExitMessageDlg.setExitApp(dialog, false);
		PackageLauncher.launchPackage(dialog, dialog.getPackageName());
		dialog.finish();
	}
}
