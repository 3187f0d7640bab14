package stubs;

import android.hardware.input.InputManager;
import android.view.InputEvent;
import android.view.KeyEvent;
import android.view.MotionEvent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the device's input system: what the injector hands to
 * InputManager.injectInputEvent is kept in {@link #events} (copies) and printed.
 */
@Implements(value = InputManager.class, isInAndroidSdk = false)
public class ShadowInputManager extends org.robolectric.shadows.ShadowInputManager {
    public static final List<InputEvent> events = new CopyOnWriteArrayList<InputEvent>();

    /**
     * Only records a copy and returns true; Android dispatches the event into the system's input.
     */
    @Implementation
    @Override
    protected boolean injectInputEvent(InputEvent event, int mode) {
        InputEvent copy = event instanceof MotionEvent ? MotionEvent.obtain((MotionEvent) event)
                : new KeyEvent((KeyEvent) event);
        events.add(copy);
        System.out.println("input system: " + copy);
        return true;
    }
}
