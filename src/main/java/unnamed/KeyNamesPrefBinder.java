/*
 * On click, fills a list preference's entries and entry values with PrefStore.keyNames, so the
 * stored value is the same name getMappedKeyCode compares against.
 */
package unnamed;

import com.zalratra.skm.SettingAct;
import com.zalratra.ui.CustomeHandlerListPreference;

public class KeyNamesPrefBinder implements HandlerPrefCallback {
    final SettingAct activity;
    
    public KeyNamesPrefBinder(SettingAct activity) {
        super();
        this.activity=activity;
    }
    
    @Override
    public void onPreferenceClicked(CustomeHandlerListPreference lp) {
        lp.setEntryValues(PrefStore.keyNames);
        lp.setEntries(PrefStore.keyNames);
    }
}
