/*
 * Dialog button handler that only finishes the ExitMessageDlg it was built with; the
 * DialogInterface argument and button index are ignored.
 */
package unnamed;

import android.content.DialogInterface;

import com.zalratra.ui.ExitMessageDlg;

public class ExitCancelClickListener implements android.content.DialogInterface.OnClickListener
{
	public ExitCancelClickListener(ExitMessageDlg dlg)
	{
		dialog = dlg;
	}
	
	final ExitMessageDlg dialog;
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		this.dialog.finish();
	}
}
