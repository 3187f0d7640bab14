/*
 * Dialog button handler that finishes the stored ExitMessageDlg and nothing else, whichever dialog
 * or button fired.
 */
package unnamed;

import android.content.DialogInterface;

import com.zalratra.ui.ExitMessageDlg;

public class ExitCloseClickListener implements android.content.DialogInterface.OnClickListener
{
	public ExitCloseClickListener(ExitMessageDlg dlg)
	{
		dialog = dlg;
	}

	final ExitMessageDlg dialog;

	@Override
	public void onClick(DialogInterface d, int which)
	{
		dialog.finish();
	}
}
