package com.zalratra.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.widget.Toast;

import com.zalratra.skm.R;

import unnamed.FeedbackCancelClickListener;
import unnamed.FeedbackCloseClickListener;
import unnamed.FeedbackHandleClickListener;
import unnamed.FeedbackResetClickListener;
import unnamed.ResourceUtil;
import unnamed.SkmLog;
import unnamed.TipDialog;

public class FeedbackDlg extends Activity implements DialogInterface.OnCancelListener {
    
    /**
     * Closes without a transition animation.
     */
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }
    
    /**
     * Managed dialogs are built once per id per activity instance, so msg and title come from the
     * first intent.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        AlertDialog alertDlg;

        Intent intent = getIntent();
        String msg = intent.getStringExtra("msg");
        String title = intent.getStringExtra("title");
        
        SkmLog.logFine("dialog id: " + id);
        switch (id) {
        // Id 0 is also what onCreate uses when the intent has no dialog extra.
        case 0:
            alertDlg = new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle("Error")
                .setMessage(msg)
                .setPositiveButton(android.R.string.ok, new FeedbackHandleClickListener(this))
                .create();
            break;

        case 2:
            TipDialog tipDlg = new TipDialog(this, new FeedbackCancelClickListener(this));
            tipDlg.setTitle(title);
            tipDlg.setMessage(msg);
            alertDlg = tipDlg;
            break;

        case 7:
            String rateme = ResourceUtil.getString(R.string.rateus);
            
            alertDlg = new AlertDialog.Builder(
                    new ContextThemeWrapper(this, android.R.style.Theme_Holo_Dialog))
                .setIcon(android.R.drawable.ic_dialog_info)
                .setTitle(ResourceUtil.getString(R.string.is_useful))
                .setMessage(rateme)
                .setCancelable(false)
                .setNegativeButton(android.R.string.cancel,
                        new FeedbackCloseClickListener(this))
                .setPositiveButton(R.string.iwill_rate,
                        new FeedbackResetClickListener(this))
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
        // Id 8 shows only a toast and closes at once; it never reaches onCreateDialog.
        if (id == 8) {
            Toast.makeText(this, intent.getStringExtra("msg"), Toast.LENGTH_SHORT).show();
            finish();
        }
        else {
            showDialog(id);
        }
    }
    
    /**
     * Cancelling any dialog closes the activity.
     */
    public void onCancel(DialogInterface dialog) {
        finish();
    }
    
    /**
     * NEW_TASK lets a service or non-activity context call this. REORDER_TO_FRONT brings an
     * existing instance forward.
     */
    static public void show(int dialog, Context context, String msg, String title) {
        Intent intent = new Intent(context, FeedbackDlg.class);
        intent.putExtra("dialog", dialog);
        intent.putExtra("msg", msg);
        intent.putExtra("title", title);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        context.startActivity(intent);
    }
}
