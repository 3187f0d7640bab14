/*
 * Dialog button handler that finishes the given ExitMessageDlg and then ends the whole process
 * with status -1 through System.exit.
 */
package unnamed;

import android.content.DialogInterface;

import com.zalratra.ui.ExitMessageDlg;

public class ExitAppClickListener implements android.content.DialogInterface.OnClickListener
{
	public ExitAppClickListener(ExitMessageDlg dlg)
	{
		dialog = dlg;
	}
	
	final ExitMessageDlg dialog;
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		this.dialog.finish();
		System.exit(-1);
	}
}
