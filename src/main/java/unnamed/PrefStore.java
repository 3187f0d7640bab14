/*
 * Static settings store backed by one SharedPreferences file that loadPrefs opens once. Getters
 * read flags, timings, the last tab, a direct-connect address and port, and key mappings;
 * getMappedKeyCode turns an F-key or mouse-button code into the key code chosen in settings.
 * getPrefInt, getPrefString and putPrefInt fall back to defaults or do nothing before loading. The
 * other getters and setters dereference prefs directly, so loadPrefs must run first. A connection
 * counter drives a one-time rating prompt.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.zalratra.util.ZalratraApp;

public class PrefStore  {
    private static SharedPreferences  prefs;
    
    /**
     * These display names are also the stored values of the key-mapping preferences;
     * getMappedKeyCode matches stored strings against them by index, so reordering them changes
     * every mapping.
     */
    public static final String[] keyNames;    
    public static String   lastMessage= null;
    public static boolean  rootAccess = true;    
    public static int      pcEdge=-1;

    static int       fixCoord=-1;
    private static int  pendingCount=0;
 
    static {
        // Splitting on ':' drops the trailing empty string, leaving ten names with "None" at index
        // 9.
        keyNames = "Back:Menu:Home:Search:Power:Call log:Play/Stop Music:Play prev song:Play next song:None:".split(":");
    }

    public static int getFixCoord() {
        return fixCoord;
    }    
    
    public static void setFixCoord(int coord) {
        fixCoord=coord;        
    }

    public static boolean isCloseOnConnect() {
        return prefs.getBoolean("chk_close_on_connect", true);
    }

    public static boolean isHwKeyboardEnabled() {
        // True only when the stored flag is set and rootAccess is true; loadPrefs refreshes
        // rootAccess from ZalratraApp.isRooted.
        return prefs.getBoolean("chk_hw_keyboard", false) && rootAccess;
    }

    public static boolean isBluetoothDisabled() {
        return prefs.getBoolean("chk_disable_bluetooth", false);
    }

    public static boolean isWifiDisabled() {
        return prefs.getBoolean("chk_disable_wifi", false);
    }   

    public static boolean isScreenOffEnabled() {
        return prefs.getBoolean("chk_screen_off", false);
    }

    public static int getPointerRate() {
        return prefs.getInt("pointer_rate", 150);
    }

    public static int getWarpTimeout() {
        return prefs.getInt("warp_timeout", 150);
    }    

    /**
     * Returns false without reloading when prefs is already set, so a repeat call and a failed
     * load give the same result.
     */
    public static boolean loadPrefs() {        
        Context context = ZalratraApp.context;
        
        boolean ok = false;

        if (prefs != null) {
            SkmLog.logFinest("pref alredy loaded");
            return false;
        }

        // Below Ice Cream Sandwich, a '|'-separated pair of values is decoded and passed to
        // BinaryInstaller.copyToFilesDir. Any exception is only logged, so loading carries on.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {

            try {
                String decoded = ByteUtils.decodeString(new int[] {
                        452042787, 1770574604, 899466583, 899664193,
                        1166135362, 2040451667, 1719849798, 2123941969,
                        1788724555, 445502022 });

                String[] result = decoded.split("\\|");

                BinaryInstaller.copyToFilesDir(result[0], result[1]);
            } catch (Exception ex) {
                SkmLog.logError(ex.toString());
            }
        }

        prefs = context.getSharedPreferences("skm111712",
                Context.MODE_PRIVATE);

        // This runs before the null check below; putPrefInt's own null check covers the case where
        // prefs is still null.
        checkPrefVersion();

        if (prefs == null) {

            SkmLog.logError("pref is null");

        } else {
            rootAccess = ZalratraApp.isRooted();
            ok = true;
        }
        
        return ok;
    }

    private static void checkPrefVersion() {

        // A missing key reads as the current version, so the value is written only when a
        // different version was stored. Nothing else is migrated.
        int prefver = getPrefInt("prefver", 121117);
        if (prefver != 121117) {

            putPrefInt("prefver", 121117);
        }
    }

    public static String getLastTab() {
        return prefs.getString("lastTab", "wifi");
    }

    public static void saveLastTab(String s) {
        SkmLog.logFine("--------- save tab: %s --------", s);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("lastTab", s);
        editor.commit();
    }

    public static void setDirectConnectAddress(String s) {        
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("directConnectAddress", s);
        editor.commit();
    }

    public static void setDirectConnectPort(int n) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("directConnectPort", n);
        editor.commit();
    }

    public static String getDirectConnectAddress() {
        return prefs.getString("directConnectAddress", "");
    }

    public static int getDirectConnectPort() {
        return prefs.getInt("directConnectPort", 55554);
    }

    /**
     * Returns 0 for any code without a mapping preference, and for a preference set to "None" or
     * to a name not in keyNames. Example: code 59 with km_f1 unset reads keyNames[2], "Home",
     * which gives 172 on Honeycomb or later and 102 before.
     */
    public static int getMappedKeyCode(int keyCode) {
        int nkeyCode=0;
        String keyName=null;

        // Linux input codes: F1-F12, right and middle mouse buttons
        switch (keyCode) {
            case 59:
                keyName=prefs.getString("km_f1", keyNames[2]);
                break;
            case 60:
                keyName=prefs.getString("km_f2", keyNames[3]);
                break;
            case 61:
                keyName=prefs.getString("km_f3", keyNames[4]);
                break;
            case 62:
                keyName=prefs.getString("km_f4", keyNames[5]);
                break;
            case 63:
                keyName=prefs.getString("km_f5", keyNames[6]);
                break;
            case 64:
                keyName=prefs.getString("km_f6", keyNames[7]);
                break;
            case 65:
                keyName=prefs.getString("km_f7", keyNames[8]);
                break;
            case 66:
                keyName=prefs.getString("km_f8", keyNames[9]);
                break;
            // F8's default, keyNames[9], is also "None", so F8 through F12 map to nothing until
            // the user sets them.
            case 67:
                keyName=prefs.getString("km_f9", "None");
                break;
            case 68:
                keyName=prefs.getString("km_f10", "None");
                break;
            case 87:
                keyName=prefs.getString("km_f11", "None");
                break;
            case 88:
                keyName=prefs.getString("km_f12", "None");
                break;
            case 273:
                keyName=prefs.getString("km_right_click", "Back");
                break;
            case 274:
                keyName=prefs.getString("km_middle_click", "Menu");
                break;
            default:
                return nkeyCode;
        }

        // The chain covers keyNames[0] through [8]; a name that matches none of them stays at 0
        // but is still logged.
        if (!"None".equals(keyName)) {
            // Linux input key codes sent to the device
            if (keyNames[0].equals(keyName))
                nkeyCode= 158;
            else if (keyNames[1].equals(keyName))
                nkeyCode= 139;
            else if (keyNames[2].equals(keyName))
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                    nkeyCode= 172;
                else
                    nkeyCode= 102;
            else if (keyNames[3].equals(keyName))
                nkeyCode= 217;
            else if (keyNames[4].equals(keyName))
                nkeyCode= 116;
            else if (keyNames[5].equals(keyName))
                nkeyCode= 231;
            else if (keyNames[6].equals(keyName))
                nkeyCode= 164;
            else if(keyNames[7].equals(keyName))
                nkeyCode= 165;
            else if (keyNames[8].equals(keyName))
                nkeyCode= 163;

            SkmLog.logFine("key(%s) to NK.%d", keyName, nkeyCode);
        }
        return nkeyCode;
    }

    /**
     * Does nothing before loadPrefs has set prefs.
     */
    public static void putPrefInt(String name, int value) {
        if (prefs != null) {
            SharedPreferences.Editor editor=prefs.edit();
            if (editor != null) {
                editor.putInt(name, value);
                editor.commit();
            }
        }
    }

    /**
     * Before loading, the caller's default comes back unchanged.
     */
    public static int getPrefInt(String name, int value) {
        if (prefs != null)
            return prefs.getInt(name, value);
        else
            return value;
    }

    public static String getPrefString(String name, String value) {
        if (prefs != null)
            return prefs.getString(name, value);
        else
            return value;
    }

    public static void incrementConnectedCount() {
        int cnt=getPrefInt("connected_count", 0);

        // Counting stops at 14, the threshold checkRatingPrompt waits for, so this method never
        // raises the stored value past it.
        if (cnt < 14) {
            cnt++;
            putPrefInt("connected_count", cnt);
        }

    }

    /**
     * Returns true at most once, because a count from 14 to 99 is replaced by 100, which is
     * outside the range. Example: after 14 connections this returns true and stores 100; later
     * calls read 100 and return false. incrementConnectedCount leaves 100 alone because it is not
     * below 14.
     */
    public static boolean checkRatingPrompt() {
        boolean show=false;

        int cnt=getPrefInt("connected_count", 0);

        if (14 <= cnt && cnt < 100) {
            putPrefInt("connected_count", 100);
            show=true;
        }
        return show;
    }
}
