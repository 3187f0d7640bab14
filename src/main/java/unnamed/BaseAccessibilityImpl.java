package unnamed;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;

/**
 * Below level 14 the platform has no accessibility delegate: every call does nothing.
 */
class BaseAccessibilityImpl implements AccessibilityImpl {
    @Override
    public Object newDelegate() {
        return null;
    }

    @Override
    public Object createBridge(AccessibilityCompatDelegate listener) {
        return null;
    }

    @Override
    public void notifyEventType(Object delegate, View host, int eventType) {
    }

    @Override
    public void sendUncheckedEvent(Object delegate, View host, AccessibilityEvent event) {
    }

    @Override
    public boolean dispatchPopulateEvent(Object delegate, View host, AccessibilityEvent event) {
        return false;
    }

    @Override
    public void dispatchEvent(Object delegate, View host, AccessibilityEvent event) {
    }

    @Override
    public void sendEvent(Object delegate, View host, AccessibilityEvent event) {
    }

    @Override
    public void setNodeInfo(Object delegate, View host, AccessibilityNodeInfoCompat info) {
    }

    @Override
    public boolean interceptEvent(Object delegate, ViewGroup host, View child, AccessibilityEvent event) {
        return true;
    }

    @Override
    public AccessibilityNodeProviderCompat getNodeProvider(Object delegate, View host) {
        return null;
    }

    @Override
    public boolean performAction(Object delegate, View host, int action, Bundle args) {
        return false;
    }
}
