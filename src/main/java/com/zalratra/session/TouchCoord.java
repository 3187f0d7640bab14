package com.zalratra.session;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.zalratra.skm.R;

import unnamed.DisplayUtil;
import unnamed.InputInjector2;
import unnamed.PrefStore;
import unnamed.TouchHandler;

/**
 * The phone-side pointer: a cursor kept inside the screen, moved by the PC's deltas and shown as
 * an overlay. The left button presses, drags and releases a touch at the cursor. Pushing against
 * the edge that leads to the PC (PrefStore.pcEdge: 0 left, 1 top, 2 right, 3 bottom) for
 * the warp timeout asks for a warp back to the PC.
 */
public class TouchCoord {
    public final WindowManager windowManager;
    private View cursorView;
    private final WindowManager.LayoutParams layoutParams;
    private final TouchHandler touchHandler;
    private final Point screen = new Point();
    private int x, y;
    private long edgeSince;

    public TouchCoord(Context context) {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayUtil.getOrientedDisplaySize(screen);
        x = screen.x / 2;
        y = screen.y / 2;

        ImageView view = new ImageView(context);
        view.setImageResource(R.drawable.pointer_arrow);
        view.setVisibility(View.GONE);
        cursorView = view;
        layoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                PixelFormat.TRANSLUCENT);
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        layoutParams.x = x;
        layoutParams.y = y;
        windowManager.addView(cursorView, layoutParams);
        touchHandler = new TouchHandler(this, Looper.getMainLooper());
    }

    /** The pointer image's tip is its top-left pixel. */
    public static int hotspotSize() {
        return 0;
    }

    public static View getCursorView(TouchCoord coord) {
        return coord.cursorView;
    }

    public static WindowManager.LayoutParams getLayoutParams(TouchCoord coord) {
        return coord.layoutParams;
    }

    /** Runs on the main looper. */
    public void setVisibility(int visibility) {
        if (cursorView != null)
            cursorView.setVisibility(visibility);
    }

    public synchronized Point getPosition() {
        return new Point(x, y);
    }

    /** Puts the cursor position into pt. */
    public synchronized void mapPoint(Point pt) {
        pt.set(x, y);
    }

    /**
     * Moves the cursor by (dx, dy) inside the screen and passes the left button on as a touch.
     * Returns true when the cursor moved or the left button changed.
     */
    public synchronized boolean moveBy(int dx, int dy, int buttons, int modifiers) {
        int oldX = x, oldY = y;
        x = Math.max(0, Math.min(screen.x - 1, x + dx));
        y = Math.max(0, Math.min(screen.y - 1, y + dy));
        trackEdge(dx, dy, buttons);

        boolean touched = InputInjector2.injectPointer(buttons, x, y, x - oldX, y - oldY);
        if (x == oldX && y == oldY && !touched)
            return false;
        layoutParams.x = x - hotspotSize();
        layoutParams.y = y - hotspotSize();
        touchHandler.sendEmptyMessage(0);
        return true;
    }

    private void trackEdge(int dx, int dy, int buttons) {
        boolean pushing;
        switch (PrefStore.pcEdge) {
        case 0: pushing = x == 0 && dx < 0; break;
        case 1: pushing = y == 0 && dy < 0; break;
        case 2: pushing = x == screen.x - 1 && dx > 0; break;
        case 3: pushing = y == screen.y - 1 && dy > 0; break;
        default: pushing = false;
        }
        if (!pushing || (buttons & 1) != 0)
            edgeSince = 0;
        else if (edgeSince == 0)
            edgeSince = SystemClock.uptimeMillis();
    }

    /**
     * True once the cursor has pushed against the PC side's edge for the warp timeout.
     */
    public synchronized boolean consumeEdgeTimeout() {
        if (edgeSince == 0 || SystemClock.uptimeMillis() - edgeSince < PrefStore.getWarpTimeout())
            return false;
        edgeSince = 0;
        return true;
    }

    /** Shows or hides the cursor, from any thread. */
    public void setDisplayOn(boolean on) {
        touchHandler.obtainMessage(1, on ? View.VISIBLE : View.GONE, 0).sendToTarget();
    }

    public synchronized void onConfigurationChanged(Configuration config) {
        DisplayUtil.getOrientedDisplaySize(screen);
        x = Math.min(x, screen.x - 1);
        y = Math.min(y, screen.y - 1);
    }

    /** Removes the overlay; on the main thread only, so the collector's call does nothing. */
    @Override
    public void finalize() {
        if (cursorView == null || Looper.myLooper() != Looper.getMainLooper())
            return;
        touchHandler.removeCallbacksAndMessages(null);
        windowManager.removeView(cursorView);
        cursorView = null;
    }
}
