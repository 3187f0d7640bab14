/*
 * Starts a mail compose screen whose body is the "msg" extra that opened the feedback dialog.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;

import com.zalratra.ui.FeedbackDlg;

/**
 * Hands the error text that a feedback dialog showed to the user's mail app.
 */
public class FeedbackSender {
    public static void send(FeedbackDlg dialog) {
        // ACTION_SENDTO with a bare mailto: URI limits the choice to mail apps and leaves the
        // recipient empty.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, "ShareKM feedback");
        intent.putExtra(Intent.EXTRA_TEXT, dialog.getIntent().getStringExtra("msg"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        dialog.startActivity(intent);
    }
}
