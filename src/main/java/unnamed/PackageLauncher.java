package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the store page of a package.
 */
public class PackageLauncher {
    public static void launchPackage(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
