/*
 * Adds itself as the listener on each tab it creates, tagging the tab with a FragmentTab that
 * holds the tag, fragment class and arguments. Selecting a tab creates its fragment on first use
 * and reattaches that same object later, while unselecting a tab detaches it. Every selection is
 * saved as the last tab.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;

import java.util.HashMap;

/**
 * Keeps one fragment per action bar tab: the chosen tab's fragment is attached to the content
 * view, the others are detached, and the chosen tab is remembered.
 */
public class TabManager implements ActionBar.TabListener {
    final SherlockFragmentActivity activity;
    final HashMap<String, FragmentTab> tabs = new HashMap<String, FragmentTab>();

    public TabManager(SherlockFragmentActivity activity) {
        this.activity = activity;
    }

    public void addTab(String tag, Class fragmentClass, Bundle args, boolean selected) {
        FragmentTab info = new FragmentTab(tag, fragmentClass, args);
        // Picks up a fragment that the fragment manager already holds under this tag, so a
        // recreated activity reattaches it instead of adding a second one.
        info.fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
        tabs.put(tag, info);
        ActionBar bar = activity.getSupportActionBar();
        bar.addTab(bar.newTab().setText(tag).setTag(info).setTabListener(this), selected);
    }

    public Fragment getFragment(String tag) {
        FragmentTab info = tabs.get(tag);
        // Returns null for an unknown tag or for a tab whose fragment has not been made yet.
        return info == null ? null : info.fragment;
    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
        FragmentTab info = (FragmentTab) tab.getTag();
        if (info.fragment == null) {
            info.fragment = Fragment.instantiate(activity, info.fragmentClass.getName(), info.arguments);
            // The fragment is added under the tab's tag, which is the key that the lookup in
            // addTab uses.
            ft.add(android.R.id.content, info.fragment, info.tag);
        } else {
            ft.attach(info.fragment);
        }
        PrefStore.saveLastTab(info.tag);
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
        FragmentTab info = (FragmentTab) tab.getTag();
        if (info.fragment != null)
            ft.detach(info.fragment);
    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
    }
}
