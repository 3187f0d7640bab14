/*
 * Reads and writes plain text on the system clipboard through the app-wide context. The
 * ClipData-based ClipboardManager is used on Honeycomb and later, and the older text-only manager
 * before it; each public method only checks the API level and delegates.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.os.Looper;

import com.zalratra.util.ZalratraApp;

public class ClipboardUtil
{
	public static void setClipboardText(String text)
	{
		// Must be called on the main thread, though this check runs only when assertions are
		// enabled; a null text is stored as an empty string.
		assert Looper.myLooper() == Looper.getMainLooper();
		if (text == null)
			text = "";

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			setClipboardTextModern(text);
		else
			setClipboardTextLegacy(text);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	static void setClipboardTextModern(String text)
	{
		ClipboardManager cm = (ClipboardManager) ZalratraApp.context
				.getSystemService(Context.CLIPBOARD_SERVICE);

		// The label "skm text" only describes the clip; the readers in this class take just its
		// text.
		ClipData clip = ClipData.newPlainText("skm text", text);
		cm.setPrimaryClip(clip);
	}

	static void setClipboardTextLegacy(String text)
	{
		@SuppressWarnings("deprecation")
		android.text.ClipboardManager cm = (android.text.ClipboardManager) ZalratraApp.context
				.getSystemService(Context.CLIPBOARD_SERVICE);
		cm.setText(text);
	}
	
	public static String getClipboardText()
	{
		return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) ?
			getClipboardTextModern(): getClipboardTextLegacy();
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	static String getClipboardTextModern()
	{
		ClipboardManager cm = (ClipboardManager) ZalratraApp.context.getSystemService(Context.CLIPBOARD_SERVICE);
		// Returns null when the clipboard holds no clip; only the first item of the clip is read.
		if (!cm.hasPrimaryClip())
			return null;
		// a clip item may hold only a URI or an intent
		CharSequence text = cm.getPrimaryClip().getItemAt(0).getText();
		return text != null? text.toString(): null;
	}
	
	static String getClipboardTextLegacy()
	{
		@SuppressWarnings("deprecation")
		android.text.ClipboardManager cm = (android.text.ClipboardManager) ZalratraApp.context.getSystemService(Context.CLIPBOARD_SERVICE);
		return cm.hasText()? cm.getText().toString(): null;
	}
}
