/*
 * Checks the licence screen's dialogs and trial expiry with Robolectric. The application opens the
 * licence screen beside the main screen. The tests then press its buttons, feed it results through
 * LicenseResultHandler, or move the first-start minute back to age the trial.
 */
package com.zalratra.lvl;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;

import com.zalratra.skm.ActLauncher;
import com.zalratra.skm.SettingAct;
import com.zalratra.skm.ShareKMAct;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import unnamed.LicenseResultHandler;
import unnamed.PrefStore;
import unnamed.TestSupport;
import stubs.PcStandIn;

@RunWith(RobolectricTestRunner.class)
public class LicenceTest {
    Application app;
    ShareKMAct main;
    LVLAct lvl;

    /** The app's start: the application started LVLAct, the launcher the main screen. */
    @Before
    public void setUp() {
        app = TestSupport.freshApp();
        // The licence intent is taken first, because the application queued it before the launcher
        // queues the main screen.
        Intent licence = shadowOf(app).getNextStartedActivity();
        assertEquals(LVLAct.class.getName(), licence.getComponent().getClassName());
        Robolectric.buildActivity(ActLauncher.class).setup();
        main = Robolectric.buildActivity(ShareKMAct.class, shadowOf(app).getNextStartedActivity()).setup().get();
        lvl = Robolectric.buildActivity(LVLAct.class, licence).setup().get();
        // Lets the licence check finish so its dialog is showing before each test starts.
        ShadowLooper.idleMainLooper();
    }

    AlertDialog dialog(String title) {
        // Fails unless the newest dialog is open with this title, then returns it so a test can
        // press its buttons.
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(d.isShowing());
        assertEquals(title, shadowOf(d).getTitle());
        return d;
    }

    @Test
    public void notLicensedDialogExitLeavesTheMainScreen() {
        // The negative button leaves the app running: only the licence screen closes, the state
        // stays 0, and settings still offer the unlock entry.
        dialog("Not licensed").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(lvl.isFinishing());
        assertFalse(main.isFinishing());
        assertEquals(0, LVLAct.licenseState);
        SettingAct settings = Robolectric.buildActivity(SettingAct.class).setup().get();
        assertNotNull(settings.findPreference("unlock"));
    }

    @Test
    public void buyOpensTheStorePage() {
        dialog("Not licensed").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The positive button opens this app's own store page.
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.zalratra.skm", store.getDataString());
    }

    @Test
    public void checkFailedOffersRetryAndLicensedUnlocks() {
        // This result is fed straight to the handler and shows the check-failed dialog. Its
        // positive button retries, and the retry's outcome arrives as exactly one more toast.
        new LicenseResultHandler(lvl).onResult(291, null, null);
        ShadowLooper.idleMainLooper();
        int toasts = shadowOf(app).getShownToasts().size();
        dialog("License check failed").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(toasts + 1, shadowOf(app).getShownToasts().size());
        assertEquals("NOT_LICENSED", ShadowToast.getTextOfLatestToast());

        // 31 days are 44,640 minutes, which puts the first start beyond the trial. The licensed
        // result below must still unlock, close the screen and clear the expiry.
        PrefStore.putPrefInt("first_start", LVLAct.nowMinute() - 31 * 24 * 60);
        new LicenseResultHandler(lvl).onResult(256, null, null);
        assertEquals(1, LVLAct.licenseState);
        assertTrue(lvl.isFinishing());
        assertFalse(LVLAct.isTrialExpired());
    }

    @Test
    public void retryWithoutTheStoreBindsAgain() {
        String action = "com.android.vending.licensing.ILicensingService";
        // While the licensing service cannot be bound, every check fails, so each retry shows the
        // failure dialog again until the action becomes bindable.
        shadowOf(app).declareActionUnbindable(action);
        Robolectric.buildActivity(LVLAct.class).setup();
        ShadowLooper.idleMainLooper();
        dialog("License check failed").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        AlertDialog again = dialog("License check failed");
        shadowOf(ShadowInstrumentation.getInstrumentation()).getUnbindableActions().remove(action);
        again.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Once binding works, the retry reaches the service and ends at Not licensed.
        dialog("Not licensed");
    }

    @Test
    public void trialEndsAfterThirtyDaysAndRefusesSessions() throws Exception {
        assertFalse(LVLAct.isTrialExpired());
        // 29 days back is still within the trial, while 31 days back is past it.
        PrefStore.putPrefInt("first_start", LVLAct.nowMinute() - 29 * 24 * 60);
        assertFalse(LVLAct.isTrialExpired());
        PrefStore.putPrefInt("first_start", LVLAct.nowMinute() - 31 * 24 * 60);
        assertTrue(LVLAct.isTrialExpired());

        PcStandIn pc = TestSupport.wifiPc();
        try {
            Robolectric.buildActivity(ShareKMAct.class, new Intent().putExtra("connect", "wifi")
                    .putExtra("sockAddr", "127.0.0.1").putExtra("sockPort", pc.port())).setup();
            TestSupport.startNextService();
            assertTrue(TestSupport.idleUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast())
                    .contains("Device initialization is failed"), 10000));
            assertNull(pc.next(1, 500));
        } finally {
            pc.close();
        }
    }
}
