/*
 * Forwards each platform accessibility delegate callback to the compat delegate. Node info is
 * wrapped on the way in, and the node provider is unwrapped on the way out.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;

/**
 * Routes the platform delegate's callbacks back to the compat delegate.
 */
class DelegateBridge {
    final AccessibilityCompatDelegate listener;

    DelegateBridge(AccessibilityImpl impl, AccessibilityCompatDelegate listener) {
        this.listener = listener;
    }

    void notifyEventType(View host, int eventType) {
        listener.notifyEventType(host, eventType);
    }

    void sendUncheckedEvent(View host, AccessibilityEvent event) {
        listener.sendUncheckedEvent(host, event);
    }

    /**
     * The compat delegate's boolean is returned unchanged, as it is for interceptEvent and
     * performAction.
     */
    boolean dispatchPopulateEvent(View host, AccessibilityEvent event) {
        return listener.dispatchPopulateEvent(host, event);
    }

    void dispatchEvent(View host, AccessibilityEvent event) {
        listener.dispatchEvent(host, event);
    }

    void sendEvent(View host, AccessibilityEvent event) {
        listener.sendEvent(host, event);
    }

    /**
     * The platform node info is wrapped so the compat delegate works on the compat type.
     */
    void setNodeInfo(View host, AccessibilityNodeInfo info) {
        listener.setNodeInfo(host, new AccessibilityNodeInfoCompat(info));
    }

    boolean interceptEvent(ViewGroup host, View child, AccessibilityEvent event) {
        return listener.interceptEvent(host, child, event);
    }

    AccessibilityNodeProvider getNodeProvider(View host) {
        // The compat provider is unwrapped to the platform provider, and a null provider is passed
        // back as null.
        AccessibilityNodeProviderCompat provider = listener.getNodeProvider(host);
        return provider == null ? null : (AccessibilityNodeProvider) provider.getProvider();
    }

    boolean performAction(View host, int action, Bundle args) {
        return listener.performAction(host, action, args);
    }
}
