package unnamed;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;

/**
 * The calls AccessibilityCompatDelegate forwards, each with the shared platform delegate.
 */
interface AccessibilityImpl {
    Object newDelegate();

    Object createBridge(AccessibilityCompatDelegate listener);

    void notifyEventType(Object delegate, View host, int eventType);

    void sendUncheckedEvent(Object delegate, View host, AccessibilityEvent event);

    boolean dispatchPopulateEvent(Object delegate, View host, AccessibilityEvent event);

    void dispatchEvent(Object delegate, View host, AccessibilityEvent event);

    void sendEvent(Object delegate, View host, AccessibilityEvent event);

    void setNodeInfo(Object delegate, View host, AccessibilityNodeInfoCompat info);

    boolean interceptEvent(Object delegate, ViewGroup host, View child, AccessibilityEvent event);

    AccessibilityNodeProviderCompat getNodeProvider(Object delegate, View host);

    boolean performAction(Object delegate, View host, int action, Bundle args);
}
