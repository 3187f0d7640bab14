/*
 * Drives FeedbackDlg and ExitMessageDlg with Robolectric. Each test queues a dialog screen through
 * a show call or the app's own trigger, then builds that screen from the queued intent. It presses
 * a button and checks the next started activity and whether the process was killed.
 */
package unnamed;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Process;
import android.widget.TextView;

import com.zalratra.skm.R;
import com.zalratra.skm.ShareKMAct;
import com.zalratra.ui.ExitMessageDlg;
import com.zalratra.ui.FeedbackDlg;
import com.zalratra.usb.UsbService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** FeedbackDlg and ExitMessageDlg from their show calls, and their buttons (tip 2: SettingsTest). */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    Application app;

    @Before
    public void setUp() {
        app = TestSupport.freshApp();
        // Drops the licence screen that the fresh app queued, so next returns only what a test
        // causes.
        shadowOf(app).clearNextStartedActivities();
    }

    Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    /** Opens the dialog screen for the intent and presses one button of its dialog. */
    <T extends Activity> T press(Class<T> c, Intent i, int button) {
        T act = Robolectric.buildActivity(c, i).setup().get();
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        // Runs any work the click posted, such as starting the next activity.
        ShadowLooper.idleMainLooper();
        return act;
    }

    static void assertStorePage(String pkg, Intent i) {
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("market://details?id=" + pkg, i.getDataString());
    }

    static void assertExited(boolean exited) {
        // Reads whether this process was killed, then clears the record so each check sees only
        // the kills since the previous one.
        assertEquals(exited, ShadowProcess.wasKilled(Process.myPid()));
        ShadowProcess.clearKilledProcesses();
    }

    void assertTexts(String title, String msg) {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(title, shadowOf(d).getTitle());
        assertEquals(msg, shadowOf(d).getMessage());
    }

    @Test
    public void errorOkSendsTheErrorByMail() {
        // As RootSession reports a failed su (no real su runs in tests).
        FeedbackDlg.show(0, app, "java.io.IOException: Cannot run program \"su\"", "ERROR(61)");
        // show queues the dialog screen instead of displaying it, and the error text travels as
        // the msg extra.
        Intent i = next();
        String msg = i.getStringExtra("msg");
        assertTrue(msg, msg.contains("su"));
        FeedbackDlg d = press(FeedbackDlg.class, i, BUTTON_POSITIVE);
        assertTexts("Error", msg);
        // OK hands msg to a mail app through a mailto: send intent and closes the dialog.
        Intent mail = next();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        assertEquals(msg, mail.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(d.isFinishing());
    }

    @Test
    public void ratePromptOpensStorePageOrCloses() {
        // A connection count of 14 makes the main screen queue the rate prompt, dialog code 7, on
        // start.
        PrefStore.putPrefInt("connected_count", 14);
        Robolectric.buildActivity(ShareKMAct.class).setup();
        Intent i = next();
        assertEquals(7, i.getIntExtra("dialog", -1));
        FeedbackDlg d = press(FeedbackDlg.class, i, BUTTON_POSITIVE);
        assertTexts(app.getString(R.string.is_useful), app.getString(R.string.rateus));
        assertStorePage("com.zalratra.skm", next());
        assertTrue(d.isFinishing());
        // The same intent builds a second screen to try the other button, which closes the screen
        // and starts nothing.
        assertTrue(press(FeedbackDlg.class, i, BUTTON_NEGATIVE).isFinishing());
        assertNull(next());
    }

    @Test
    public void toastOnly() {
        // Code 8 shows only a toast: no alert dialog is built and the screen finishes at once.
        FeedbackDlg.show(8, app, "Copied", null);
        FeedbackDlg d = Robolectric.buildActivity(FeedbackDlg.class, next()).setup().get();
        assertEquals("Copied", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(d.isFinishing());
    }

    @Test
    public void supportPromptOnBackOpensUnlockPageOrExits() {
        Robolectric.buildActivity(ShareKMAct.class).setup().get().onBackPressed();
        Intent i = next();
        // The negative button exits: the screen closes, the home screen is started, and the
        // process is killed.
        ExitMessageDlg d = press(ExitMessageDlg.class, i, BUTTON_NEGATIVE);
        assertTexts(app.getString(R.string.is_useful), app.getString(R.string.buyit));
        assertTrue(d.isFinishing());
        assertTrue(next().hasCategory(Intent.CATEGORY_HOME));
        assertExited(true);
        // The positive button opens the unlock package's store page and leaves the process alive.
        press(ExitMessageDlg.class, i, BUTTON_POSITIVE);
        assertStorePage("com.zalratra.skm.unlock", next());
        assertNull(next());
        assertExited(false);
    }

    @Test
    public void expiryNoticeOffersUpdateWithoutExit() throws Exception {
        // Minute 1 puts the first start far past the trial, so the service's notification path
        // leads to the expiry notice.
        PrefStore.putPrefInt("first_start", 1);
        UsbService svc = Robolectric.buildService(UsbService.class).create().get();
        svc.showForegroundNotification("ShareKM", "Connected");
        // Three seconds of looper time let delayed work run until the notice is queued.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Intent i = next();
        assertEquals(9, i.getIntExtra("dialog", -1));
        // The positive button offers the app's store page without exiting, while the negative
        // button below kills the process.
        ExitMessageDlg d = press(ExitMessageDlg.class, i, BUTTON_POSITIVE);
        assertTexts("Information", i.getStringExtra("msg"));
        assertTrue(i.getStringExtra("msg").contains("expired"));
        assertStorePage("com.zalratra.skm", next());
        assertTrue(d.isFinishing());
        assertExited(false);
        press(ExitMessageDlg.class, i, BUTTON_NEGATIVE);
        assertExited(true);
    }

    @Test
    public void tipThatExits() {
        ExitMessageDlg.show(10, app, "No input device.", "ERROR");
        ExitMessageDlg d = Robolectric.buildActivity(ExitMessageDlg.class, next()).setup().get();
        // Code 10 builds a TipDialog whose message is placed in its tip_message view.
        TipDialog tip = (TipDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("ERROR", shadowOf(tip).getTitle());
        assertEquals("No input device.", ((TextView) tip.findViewById(R.id.tip_message)).getText().toString());
        // A touch runs this listener, which ends the JVM with System.exit: check it is the one held.
        assertSame(d, ((ExitAppClickListener) tip.dismissListener).dialog);
        // Cancelling the tip also finishes the screen and kills the process.
        tip.cancel();
        ShadowLooper.idleMainLooper();
        assertTrue(d.isFinishing());
        assertExited(true);
    }
}
