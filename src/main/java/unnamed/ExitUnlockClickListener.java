package unnamed;

import android.content.DialogInterface;

import com.zalratra.ui.ExitMessageDlg;

public class ExitUnlockClickListener implements android.content.DialogInterface.OnClickListener
{
	public ExitUnlockClickListener(ExitMessageDlg dlg)
	{
		dialog = dlg;
	}

	final ExitMessageDlg dialog;

	@Override
	public void onClick(DialogInterface d, int which)
	{
		// Clears the exit flag before launching the package named by adding ".unlock" to this
		// package name, then closes the dialog.
		ExitMessageDlg.setExitApp(dialog, false);
		PackageLauncher.launchPackage(dialog, dialog.getPackageName()+".unlock");
		dialog.finish();
	}
}
