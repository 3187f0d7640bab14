/*
 * Shows a toast only when called on the main thread; calls from other threads are silently dropped
 * and are not posted to the main thread.
 */
package unnamed;

import android.content.Context;
import android.os.Looper;
import android.widget.Toast;

import com.zalratra.util.ZalratraApp;

public class ToastUtil {
	public static void showToast(String message, int duration) {
		showToast(ZalratraApp.context, message, duration);
	}
	
	public static void showToast(Context context, String message, int duration) {
		if(Looper.getMainLooper().getThread() == Thread.currentThread())
			Toast.makeText(context, message, duration).show();
	}
}
