package unnamed;

/**
 * Wraps the platform's AccessibilityNodeProvider (level 16), which support-v4 r7 has no wrapper for.
 */
public class AccessibilityNodeProviderCompat {
    private final Object provider;

    public AccessibilityNodeProviderCompat(Object provider) {
        this.provider = provider;
    }

    public Object getProvider() {
        return provider;
    }
}
