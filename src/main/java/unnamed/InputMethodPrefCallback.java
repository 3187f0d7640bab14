/*
 * Callback that is invoked with the InputMethodListPreference that was clicked.
 */
package unnamed;

import com.zalratra.ui.InputMethodListPreference;

public interface InputMethodPrefCallback
{
	public void onPreferenceClicked(InputMethodListPreference pref);
}
