package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Holds a tab's tag, fragment class and arguments; fragment stays null here.
 */
public final class FragmentTab {
    private final String tag;
    private final Class fragmentClass;
    private final Bundle arguments;
    private Fragment fragment;

    public FragmentTab(final String tag, final Class fragmentClass, final Bundle arguments) {
        this.tag = tag;
        this.fragmentClass = fragmentClass;
        this.arguments = arguments;
    }
}
