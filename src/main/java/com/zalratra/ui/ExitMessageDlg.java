package com.zalratra.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextThemeWrapper;

import com.zalratra.skm.R;

import unnamed.ExitAppClickListener;
import unnamed.ExitCancelClickListener;
import unnamed.ExitCloseClickListener;
import unnamed.ExitResetClickListener;
import unnamed.ExitUnlockClickListener;
import unnamed.ResourceUtil;
import unnamed.SkmLog;
import unnamed.TipDialog;

public class ExitMessageDlg extends Activity implements DialogInterface.OnCancelListener {
    private boolean exitApp = true;

    /**
     * Returns the value it sets, so it can be used inside an expression.
     */
    public static boolean setExitApp(ExitMessageDlg dlg, boolean exitApp) {
        dlg.exitApp = exitApp;
        return exitApp;
    }

    /**
     * Every finish, including cancel and onPause, goes to the home screen and kills the process
     * unless exitApp was cleared first.
     */
    public void finish() {
        super.finish();
        // Must follow super.finish() to suppress the closing animation.
        overridePendingTransition(0, 0);
        // go back to the home screen and end the process
        if (exitApp) {
            Intent startMain = new Intent(Intent.ACTION_MAIN);
            startMain.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startMain.addCategory(Intent.CATEGORY_HOME);
            startActivity(startMain);
            // Ends every activity and service running in this process.
            android.os.Process.killProcess(android.os.Process.myPid());        
        }
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        // Leaving this screen counts as dismissal and so goes through the exit path in finish.
        finish();
    }

    /**
     * Only ids 9, 10 and 1 build a dialog; any other id returns null.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        AlertDialog alertDlg;

        Intent intent = getIntent();
        String msg = intent.getStringExtra("msg");
        String title = intent.getStringExtra("title");

        SkmLog.logFine("dialog id: " + id);
        switch (id) {
        case 9:
            alertDlg = new AlertDialog.Builder(
                new ContextThemeWrapper(this, android.R.style.Theme_Holo_Dialog))
                .setIcon(android.R.drawable.ic_dialog_info)
                .setTitle(title)
                .setMessage(msg)
                .setCancelable(false)
                .setNegativeButton("No, not now", new ExitCancelClickListener(this))
                .setPositiveButton("Yes, I will", new ExitResetClickListener(this))
                .create();
            break;

        case 10:
            TipDialog tipDlg = new TipDialog(this, new ExitAppClickListener(this));
            alertDlg = tipDlg;
            tipDlg.setTitle(title);
            tipDlg.setMessage(msg);
            break;

        case 1:
            String buyIt = ResourceUtil.getString(R.string.buyit);

            alertDlg = new AlertDialog.Builder(
                new ContextThemeWrapper(this, android.R.style.Theme_Holo_Dialog))
                    .setIcon(android.R.drawable.ic_dialog_info)
                    .setTitle(ResourceUtil.getString(R.string.is_useful))
                    .setMessage(buyIt)
                    .setCancelable(false)
                    .setNegativeButton("No, not now", new ExitCloseClickListener(this))
                    .setPositiveButton("Yes, I'll support", new ExitUnlockClickListener(this))
                    .create();
            break;

        default:
            alertDlg = null;
        }
        if (alertDlg != null)
            alertDlg.setOnCancelListener(this);

        return alertDlg;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent == null)
            finish();

        int id = intent.getIntExtra("dialog", 0);
        showDialog(id);
    }

    public void onCancel(DialogInterface dialog) {
        finish();
    }

    /**
     * NEW_TASK lets this be called from a service or other non-activity context. REORDER_TO_FRONT
     * reuses an existing instance.
     */
    static public void show(int dialog, Context context, String msg, String title) {
        Intent intent = new Intent(context, ExitMessageDlg.class);
        intent.putExtra("dialog", dialog);
        intent.putExtra("msg", msg);
        intent.putExtra("title", title);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        context.startActivity(intent);
    }

}
