package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Holds a tab's tag, fragment class and arguments; TabManager keeps its fragment.
 */
public final class FragmentTab {
    final String tag;
    final Class fragmentClass;
    final Bundle arguments;
    Fragment fragment;

    public FragmentTab(final String tag, final Class fragmentClass, final Bundle arguments) {
        this.tag = tag;
        this.fragmentClass = fragmentClass;
        this.arguments = arguments;
    }
}
