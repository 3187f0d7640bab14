package com.zalratra.skm;

import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import com.actionbarsherlock.app.SherlockPreferenceActivity;
import com.zalratra.lvl.LVLAct;
import com.zalratra.ui.CustomeHandlerListPreference;
import com.zalratra.ui.FeedbackDlg;

import unnamed.HandlerPrefCallback;
import unnamed.InputMethodUtil;
import unnamed.KeyNamesPrefBinder;
import unnamed.PrefStore;

public class SettingAct extends SherlockPreferenceActivity
    implements SharedPreferences.OnSharedPreferenceChangeListener {

    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.Theme_Sherlock);
        super.onCreate(savedInstanceState);
        // getRotation gives quarter turns 0-3; for example, 3 is shown as 270 degrees.
        setTitle(String.format("Setting (%d\u02da rotated)", 
                getWindowManager().getDefaultDisplay().getRotation()*90));

        PreferenceManager manager = getPreferenceManager();
        // Every preference below reads and writes this named private file, not the default one.
        manager.setSharedPreferencesName("skm111712");
        manager.setSharedPreferencesMode(MODE_PRIVATE);
        
        // The screen lists the resources in this order.
        addPreferencesFromResource (R.xml.preferences);
        addPreferencesFromResource (R.xml.keybd_power);
        addPreferencesFromResource (R.xml.about);

        //version
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            Preference pref = findPreference ("version");
            pref.setSummary("Version: " + pInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {}; 

        // A positive licenseState counts as unlocked.
        if (LVLAct.licenseState > 0) {
            //already unlocked, remove unlock option
            Preference unlock   = findPreference ("unlock");
            PreferenceCategory license = (PreferenceCategory)findPreference("license");
            if (license!=null && unlock!=null)
                license.removePreference(unlock);
        }

        PreferenceScreen ps = getPreferenceScreen();
        SharedPreferences sp = ps.getSharedPreferences();
        sp.registerOnSharedPreferenceChangeListener(this);

        updateSummary(findPreference("fixd_coord"));
        
        //default keyboard
        if (PrefStore.rootAccess) {
            String defkeybd = PrefStore.getPrefString("def_keybd", null);
            Preference pref = findPreference("def_keybd");
            if (defkeybd!=null && pref!=null)
                pref.setSummary(InputMethodUtil.getInputMethodLabel(defkeybd));
        }
        else {
            Preference pref = findPreference("def_keybd");
            PreferenceCategory keyboard = (PreferenceCategory)findPreference("keyboard");
            if (keyboard!=null && pref!=null)
                keyboard.removePreference(pref);
        }

        //keyboard options
        String[] prefIds = new String[] {
                "km_right_click",
                "km_middle_click",
                "km_f1",  "km_f2",  "km_f3",  "km_f4",
                "km_f5",  "km_f6",  "km_f7",  "km_f8",
                "km_f9",  "km_f10", "km_f11", "km_f12"
        };
        // Keys past the end of keyNames default to unsetValue. For example, with 5 key names,
        // km_f4 through km_f12 start unset.
        for (int i=0; i<prefIds.length; i++) {
            if (i < PrefStore.keyNames.length)
                bindPreference(PrefStore.keyNames[i], prefIds[i]);
            else
                bindPreference(unsetValue, prefIds[i]);
        }

        if (!PrefStore.rootAccess) {
            Preference pref = findPreference("chk_hw_keyboard");
            PreferenceCategory keyboard = (PreferenceCategory)findPreference("keyboard");
            if (keyboard!=null && pref!=null)
                keyboard.removePreference(pref);
        }
    }

    @Override
    protected void onDestroy() {
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }

    /**
     * The last keyNames entry marks an unbound key, so keyNames must be non-empty when this
     * activity is constructed.
     */
    String unsetValue = PrefStore.keyNames[PrefStore.keyNames.length-1];
    public HandlerPrefCallback preferenceHandler = new KeyNamesPrefBinder(this); 

    /**
     * The stored value overrides defkeyname. name must refer to a CustomeHandlerListPreference in
     * the loaded XML, or the cast or setClickHandler fails.
     */
    private void bindPreference(String defkeyname, String name) {
        String keyname = PrefStore.getPrefString(name, defkeyname);
        CustomeHandlerListPreference pref = (CustomeHandlerListPreference)findPreference(name);
        pref.setClickHandler(preferenceHandler);
        pref.setValue(keyname);
        if (unsetValue.equals(keyname))
            pref.setSummary("");
        else
            pref.setSummary(keyname);
    }

    private void updateSummary(Preference pref) {
        if (pref instanceof ListPreference) {
            ListPreference listPref = (ListPreference) pref;
            CharSequence entry = listPref.getEntry();
            // A null summary hides the unset entry. Preferences that are not lists, including
            // null, are left unchanged.
            pref.setSummary(unsetValue.equals(entry) ? null : entry);
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // findPreference returns null for keys with no preference on this screen; the instanceof
        // checks below accept that.
        Preference pref = findPreference(key);
        updateSummary(pref);
        if ("chk_hw_keyboard".equals(key)) {
            FeedbackDlg.show(2, this, "Make a reconnection to apply this option.", "Information");
        }
        if ("chk_use_btmouse".equals(key)) {
            String msg = "To apply the device option, make a reconnect.";
            // SwitchPreference is not a CheckBoxPreference, so it is tested by reflection instead.
            if (pref instanceof CheckBoxPreference ? ((CheckBoxPreference)pref).isChecked()
                    : isPreferenceChecked(pref)) {
                msg += "\n\n* You can use real wheel scroll(not up/down keyboard emulation).";
                msg += "\n* Bluetooth mouse is more sensitive.";
                msg += "Maybe you will need some time to accustom yourself to a bluetooth mouse.";
            }
            FeedbackDlg.show(2, this, msg, "Information");
        }
    }
    
    /**
     * Reflection keeps this working where SwitchPreference does not exist. A null or non-switch
     * preference, or any other failure, returns false.
     */
    public static boolean isPreferenceChecked(Preference pref)
    {
        try 
        {
            Class<?> clazz = Class.forName("android.preference.SwitchPreference");
            return (Boolean) clazz.getMethod("isChecked").invoke(pref);
        } 
        catch (Exception e) { }
        return false;
    }
}
