/*
 * Reports the screen size in pixels and whether the system configuration asks for a navigation
 * bar. getOrientedDisplaySize builds on getRealDisplaySize and swaps width and height when the
 * display is turned a quarter turn.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import com.zalratra.util.ZalratraApp;

public class DisplayUtil {

	// return size of display including virtual keys, rotated.
	public static void getOrientedDisplaySize(Point size) {
		Context context = ZalratraApp.context;

		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		final int rotation = display.getRotation();

		getRealDisplaySize(size);

		// For example, a real size of 1080x1920 becomes 1920x1080 at 90 or 270 degrees, while 0
		// and 180 degrees leave it unchanged.
		if (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) {
			int temp = size.x;
			size.x = size.y;
			size.y = temp;
		}
	}

	public static void getRealDisplaySize(Point pt) {
		Context ac = ZalratraApp.context;
		WindowManager wm = (WindowManager) ac
				.getSystemService(Context.WINDOW_SERVICE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			Display display = wm.getDefaultDisplay();
			// getRealMetrics is looked up by reflection; if that fails, a warning is logged and
			// the size comes from the default display's getWidth and getHeight instead.
			try {
				DisplayMetrics md = new DisplayMetrics();
				Class displayClass = Display.class;
				java.lang.reflect.Method mGetRealMetrics = displayClass
						.getMethod("getRealMetrics", DisplayMetrics.class);
				mGetRealMetrics.invoke(display, md);
				pt.x = md.widthPixels;
				pt.y = md.heightPixels;
				return;
			} catch (Exception e) {
				SkmLog.logWarn(e.toString());
			}
		}
		pt.x = wm.getDefaultDisplay().getWidth();
		pt.y = wm.getDefaultDisplay().getHeight();
	}
	
	public static boolean hasNavigationBar()
	{
		int id;
		boolean hasNav = false;
		// A missing resource leaves the result false without logging; any other failure is logged
		// and also yields false.
		try {
			id = Resources.getSystem().getIdentifier("config_showNavigationBar",
					"bool", "android");
			hasNav = Resources.getSystem().getBoolean(id);
		} catch (Resources.NotFoundException e) {
		} catch (Exception e) {
			SkmLog.logError(e.toString());
		}
		return hasNav;
	}
}
