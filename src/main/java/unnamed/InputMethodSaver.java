/*
 * Switches the default input method with a root "ime set" command and remembers the previous one
 * so that restoreIme can switch back.
 */
package unnamed;

import android.content.ContentResolver;
import android.provider.Settings;

import com.zalratra.util.ZalratraApp;

public class InputMethodSaver {

	private String savedImeId = null;

	public InputMethodSaver(String ime) {
		ContentResolver resolver = ZalratraApp.context.getContentResolver();

		savedImeId = Settings.Secure.getString(resolver,
				Settings.Secure.DEFAULT_INPUT_METHOD);
		RootCommandRunner.execRootCommand("ime set " + ime + "\n");
	}

	public void restoreIme() {
		if (savedImeId != null) {
			ContentResolver resolver = ZalratraApp.context.getContentResolver();
			String currentImeId = Settings.Secure.getString(resolver,
					Settings.Secure.DEFAULT_INPUT_METHOD);
			// Switches back only if the setting has changed; the saved id is then cleared either
			// way, so repeated calls do nothing.
			if (!currentImeId.equals(savedImeId))
				RootCommandRunner.execRootCommand("ime set " + savedImeId
						+ "\n");
			savedImeId = null;
		}
	}
}
