/*
 * Queries the input method manager. It shows the system picker, lists the enabled input methods as
 * parallel name and id lists, and maps an id to its label.
 */
package unnamed;

import android.content.Context;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.zalratra.util.ZalratraApp;

import java.util.List;

public class InputMethodUtil {

	public static boolean showInputMethodPicker(Context context)
	{
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Returns false only when no input method service is available.
		if (imm != null) {
			imm.showInputMethodPicker();
			return true;
		}
		return false;
	}
	
	public static void loadEnabledInputMethods(List<String> imeName, List<String> imeId)
	{
		Context c = ZalratraApp.context;
		InputMethodManager im = (InputMethodManager) c.getSystemService(Context.INPUT_METHOD_SERVICE);
		List<InputMethodInfo> methods = im.getEnabledInputMethodList();
		int count = methods.size();
		// Entries are appended and the lists are not cleared first, so matching indexes describe
		// the same input method only if both lists start with the same length.
		for (int i = 0; i < count; i++) {
			InputMethodInfo imi = methods.get(i);
			imeName.add(imi.loadLabel(c.getPackageManager()).toString());
			imeId.add(imi.getId());
			SkmLog.logDebug(imi.getId()+":"+imi.loadLabel(c.getPackageManager()).toString());
		}
	}
	
	public static CharSequence getInputMethodLabel(String imeId)
	{
		Context c = ZalratraApp.context;
		InputMethodManager im = (InputMethodManager) c.getSystemService(Context.INPUT_METHOD_SERVICE);
		List<InputMethodInfo> methods = im.getEnabledInputMethodList();
		int count = methods.size();
		for (int i = 0; i < count; i++) {
			InputMethodInfo imi = methods.get(i);
			if (imi.getId().equals(imeId)) {
				return imi.loadLabel(c.getPackageManager()).toString();
			}
		}
		// An id that is not among the enabled input methods is returned unchanged as its own
		// label.
		return imeId;
	}
}
