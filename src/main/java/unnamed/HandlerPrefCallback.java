/*
 * Callback for clicks on a CustomeHandlerListPreference; it receives the preference that was
 * clicked.
 */
package unnamed;

import com.zalratra.ui.CustomeHandlerListPreference;

public interface HandlerPrefCallback {
	public void onPreferenceClicked(CustomeHandlerListPreference pref);
}
