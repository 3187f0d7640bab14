/*
 * Implementation that AccessibilityCompatDelegate picks from ICE_CREAM_SANDWICH up to, but not
 * including, JELLY_BEAN. Each override passes its call and the shared delegate straight to the
 * static Api14Native helpers. getNodeProvider and performAction are not overridden, so the base
 * class versions apply to them.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;

class Api14Impl extends BaseAccessibilityImpl {

    @Override
    public Object newDelegate() {
        return Api14Native.newDelegate();
    }

    @Override
    public Object createBridge(AccessibilityCompatDelegate listener) {
        // Wraps this implementation and the owning compat delegate in a DelegateBridge and gives
        // that to the native side, so the returned bridge can call back into the listener.
        return Api14Native.newBridge(new DelegateBridge(this, listener));
    }

    @Override
    public boolean dispatchPopulateEvent(Object delegate, View host, AccessibilityEvent event) {
        return Api14Native.dispatchPopulateEvent(delegate, host, event);
    }

    @Override
    public void sendEvent(Object delegate, View host, AccessibilityEvent event) {
        Api14Native.sendEvent(delegate, host, event);
    }

    @Override
    public void setNodeInfo(Object delegate, View v, AccessibilityNodeInfoCompat info) {
        // The native call takes the platform node, so the compat wrapper is unwrapped with
        // getNode; a null info throws here.
        Api14Native.setNodeInfo(delegate, v, info.getNode());
    }

    @Override
    public void dispatchEvent(Object delegate, View host, AccessibilityEvent event) {
        Api14Native.dispatchEvent(delegate, host, event);
    }

    @Override
    public boolean interceptEvent(Object delegate, ViewGroup host, View child, AccessibilityEvent event) {
        return Api14Native.interceptEvent(delegate, host, child, event);
    }

    @Override
    public void notifyEventType(Object delegate, View host, int eventType) {
        Api14Native.notifyEventType(delegate, host, eventType);
    }

    @Override
    public void sendUncheckedEvent(Object delegate, View host, AccessibilityEvent event) {
        Api14Native.sendUncheckedEvent(delegate, host, event);
    }

}
