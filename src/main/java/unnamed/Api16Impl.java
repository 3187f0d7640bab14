package unnamed;

import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityNodeProvider;

/**
 * The level-16 implementation: adds the node provider and actions to the level-14 calls.
 */
class Api16Impl extends Api14Impl {

    @Override
    public AccessibilityNodeProviderCompat getNodeProvider(Object delegate, View host) {
        AccessibilityNodeProvider provider = ((View.AccessibilityDelegate) delegate).getAccessibilityNodeProvider(host);
        return provider == null ? null : new AccessibilityNodeProviderCompat(provider);
    }

    @Override
    public boolean performAction(Object delegate, View host, int action, Bundle args) {
        return ((View.AccessibilityDelegate) delegate).performAccessibilityAction(host, action, args);
    }
}
