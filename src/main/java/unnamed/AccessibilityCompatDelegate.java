/*
 * Chooses one accessibility implementation per process from the running SDK level, then forwards
 * every public call to it along with one shared native delegate made once by that implementation.
 * Each instance also gets its own bridge object, built by the implementation around that instance
 * and handed out by getBridge. The static block runs before any instance field initializer, so
 * IMPL is already set when bridge is built.
 */
package unnamed;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;

public class AccessibilityCompatDelegate {

    /**
     * Shared by all instances and chosen once, so the device's SDK level fixes the behaviour for
     * the life of the process.
     */
    private static final AccessibilityImpl IMPL;
    private static final Object NATIVE_DELEGATE;

    static {
        final int version = Build.VERSION.SDK_INT;
        if (version >= Build.VERSION_CODES.JELLY_BEAN) {
            IMPL = new Api16Impl();
        } else if (version >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            IMPL = new Api14Impl();
        } else {
            IMPL = new BaseAccessibilityImpl();
        }
        NATIVE_DELEGATE = IMPL.newDelegate();
    }

    /**
     * Built per instance from this object, so the implementation can route callbacks back to it.
     */
    final Object bridge = IMPL.createBridge(this);

    Object getBridge() {
        return bridge;
    }

    public void notifyEventType(View host, int eventType) {
        IMPL.notifyEventType(NATIVE_DELEGATE, host, eventType);
    }

    public void sendUncheckedEvent(View host, AccessibilityEvent event) {
        IMPL.sendUncheckedEvent(NATIVE_DELEGATE, host, event);
    }

    public boolean dispatchPopulateEvent(View host, AccessibilityEvent event) {
        return IMPL.dispatchPopulateEvent(NATIVE_DELEGATE, host, event);
    }

    public void dispatchEvent(View host, AccessibilityEvent event) {
        IMPL.dispatchEvent(NATIVE_DELEGATE, host, event);
    }

    public void sendEvent(View host, AccessibilityEvent event) {
        IMPL.sendEvent(NATIVE_DELEGATE, host, event);
    }

    public void setNodeInfo(View host, AccessibilityNodeInfoCompat node) {
        IMPL.setNodeInfo(NATIVE_DELEGATE, host, node);
    }

    public boolean interceptEvent(ViewGroup host, View child, AccessibilityEvent event) {
        return IMPL.interceptEvent(NATIVE_DELEGATE, host, child, event);
    }

    public AccessibilityNodeProviderCompat getNodeProvider(View host) {
        return IMPL.getNodeProvider(NATIVE_DELEGATE, host);
    }

    public boolean performAction(View host, int action, Bundle args) {
        return IMPL.performAction(NATIVE_DELEGATE, host, action, args);
    }

}
