package unnamed;

/**
 * support-v4's node wrapper, with getNode for the platform node it wraps.
 */
public class AccessibilityNodeInfoCompat extends android.support.v4.view.accessibility.AccessibilityNodeInfoCompat {
    public AccessibilityNodeInfoCompat(Object node) {
        super(node);
    }

    public Object getNode() {
        return getImpl();
    }
}
