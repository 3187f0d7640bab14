package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.preference.ListPreference;
import android.view.MotionEvent;
import android.view.Surface;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.zalratra.lvl.LVLAct;
import com.zalratra.skm.R;
import com.zalratra.skm.SettingAct;
import com.zalratra.skm.ShareKMAct;
import com.zalratra.ui.FeedbackDlg;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowLooper;

/** The settings screen and key mapping. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    Application app;

    @Before
    public void setUp() {
        app = TestSupport.freshApp();
    }

    SettingAct open() {
        return Robolectric.buildActivity(SettingAct.class).setup().get();
    }

    /** Taps the preference's row in the screen's list, as the user does. */
    static void tap(SettingAct s, String key) {
        ListAdapter a = s.getPreferenceScreen().getRootAdapter();
        for (int i = 0; i < a.getCount(); i++)
            if (a.getItem(i) == s.findPreference(key))
                s.getListView().performItemClick(null, i, i);
        ShadowLooper.idleMainLooper();
    }

    void choose(SettingAct s, String key, String name) {
        tap(s, key);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(java.util.Arrays.asList(PrefStore.keyNames).indexOf(name));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void opensFromMenuWithRotationAndVersion() {
        shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(Surface.ROTATION_270);
        ShareKMAct main = Robolectric.buildActivity(ShareKMAct.class).setup().get();
        shadowOf(main).clickMenuItem(101);
        Intent i = shadowOf(app).getNextStartedActivity();
        assertEquals(SettingAct.class.getName(), i.getComponent().getClassName());
        SettingAct s = Robolectric.buildActivity(SettingAct.class, i).setup().get();
        assertEquals("Setting (270\u02da rotated)", s.getTitle().toString());
        assertEquals("Version: 1.0", s.findPreference("version").getSummary());
    }

    @Test
    public void keyboardOptionsOnlyWithRoot() {
        SettingAct s = open();
        assertNull(s.findPreference("def_keybd"));
        assertNull(s.findPreference("chk_hw_keyboard"));
        PrefStore.rootAccess = true;
        s = open();
        assertNotNull(s.findPreference("def_keybd"));
        assertNotNull(s.findPreference("chk_hw_keyboard"));
    }

    @Test
    public void unsetKeysShowWhatTheyMapTo() {
        int[] codes = { 273, 274, 59, 60, 61, 62, 63, 64, 65, 66, 67, 68, 87, 88 };
        int[] mapped = new int[codes.length];
        for (int n = 0; n < codes.length; n++)
            mapped[n] = PrefStore.getMappedKeyCode(codes[n]); // before the screen stores its values
        assertEquals(172, mapped[2]);
        SettingAct s = open();
        assertEquals("Home", s.findPreference("km_f1").getSummary());
        String[] ids = { "km_right_click", "km_middle_click" };
        for (int n = 0; n < codes.length; n++) {
            ListPreference p = (ListPreference) s.findPreference(n < 2 ? ids[n] : "km_f" + (n - 1));
            assertEquals(p.getKey(), mapped[n], PrefStore.getMappedKeyCode(codes[n]));
        }
    }

    @Test
    public void choosingAKeyStoresAndMapsIt() {
        SettingAct s = open();
        choose(s, "km_f2", "Power");
        assertEquals("Power", PrefStore.getPrefString("km_f2", null));
        assertEquals("Power", s.findPreference("km_f2").getSummary());
        assertEquals(116, PrefStore.getMappedKeyCode(60));
        choose(s, "km_f2", "None");
        assertEquals(0, PrefStore.getMappedKeyCode(60));
        assertTrue(android.text.TextUtils.isEmpty(s.findPreference("km_f2").getSummary()));
    }

    @Test
    public void optionChangeShowsInformationTip() {
        PrefStore.rootAccess = true;
        SettingAct s = open();
        tap(s, "chk_hw_keyboard");
        Intent i = shadowOf(app).getNextStartedActivity();
        assertEquals(2, i.getIntExtra("dialog", -1));
        FeedbackDlg d = Robolectric.buildActivity(FeedbackDlg.class, i).setup().get();
        AlertDialog tip = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Information", shadowOf(tip).getTitle());
        assertEquals("Make a reconnection to apply this option.", ((TextView) tip.findViewById(R.id.tip_message)).getText().toString());
        tip.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertFalse(tip.isShowing());
        assertTrue(d.isFinishing());
        tap(s, "chk_use_btmouse");
        assertTrue(shadowOf(app).getNextStartedActivity().getStringExtra("msg").contains("real wheel scroll"));
    }

    @Test
    public void unlockEntryGoneWhenLicensed() {
        assertNotNull(open().findPreference("unlock"));
        LVLAct.licenseState = 1;
        assertNull(open().findPreference("unlock"));
    }
}
