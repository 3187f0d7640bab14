/*
 * Looks up a string resource by id through the app-wide context.
 */
package unnamed;

import com.zalratra.util.ZalratraApp;

public class ResourceUtil
{
	public static String getString(int id) {
		return ZalratraApp.context.getResources().getString(id);
	}
}
