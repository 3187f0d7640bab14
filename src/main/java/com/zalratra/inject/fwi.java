package com.zalratra.inject;

import android.hardware.input.InputManager;
import android.net.LocalServerSocket;
import android.net.LocalSocket;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.InputEvent;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * The input injector, run as its own process by su or by adb (app_process ... fwi ADDRESS). It
 * listens on the local socket ADDRESS, prints "OK" on stderr once it does, and serves
 * InputInjector2's commands: each is a length byte, then a command byte and little-endian ints.
 * Key, touch and scroll commands become input events injected through the platform's InputManager.
 */
public class fwi {
    public static final int TOUCH_DOWN = 0, TOUCH_UP = 1, TOUCH_MOVE = 2, CURSOR_MOVE = 7, SCROLL = 8;
    public static final int KEY_DOWN = 100, KEY_UP = 101, CURSOR_SETUP = 0xc8, CLOSE = 0xc9;

    long downTime;

    public static void main(String[] args) {
        try {
            LocalServerSocket server = new LocalServerSocket(args[0]);
            System.err.println("OK");
            LocalSocket client = server.accept();
            try {
                new fwi().serve(new DataInputStream(client.getInputStream()), client.getOutputStream());
            } finally {
                client.close();
                server.close();
            }
        } catch (IOException e) {
            System.err.println("ERR,1," + e);
        }
    }

    void serve(DataInputStream in, OutputStream out) throws IOException {
        while (true) {
            int length = in.readUnsignedByte();
            int command = in.readUnsignedByte();
            if (command == CLOSE)
                return;
            if (command == CURSOR_SETUP) {
                // hotspot byte, then 1, width, height and the pixel byte count, then the pixels
                byte[] head = new byte[17];
                in.readFully(head);
                in.skipBytes(ByteBuffer.wrap(head, 13, 4).order(ByteOrder.LITTLE_ENDIAN).getInt());
                // This injector draws no cursor of its own; the app shows its overlay.
                byte[] reply = "OK,cursor=no,inject=yes".getBytes();
                out.write(reply.length);
                out.write(reply);
                out.flush();
                continue;
            }
            byte[] body = new byte[length - 1];
            in.readFully(body);
            ByteBuffer args = ByteBuffer.wrap(body).order(ByteOrder.LITTLE_ENDIAN);
            switch (command) {
            case KEY_DOWN:
            case KEY_UP:
                injectKey(command == KEY_DOWN ? KeyEvent.ACTION_DOWN : KeyEvent.ACTION_UP, args.getInt());
                break;
            case TOUCH_DOWN:
            case TOUCH_UP:
            case TOUCH_MOVE:
                injectTouch(command, args.getInt(), args.getInt());
                break;
            case SCROLL:
                injectScroll(args.getInt(), args.getInt(), args.getInt(), args.getInt());
                break;
            default:
                // cursor moves and cursor on/off: no cursor here
                break;
            }
        }
    }

    /** The left and right meta bits of the modifier keys held (shift, ctrl, alt). */
    int metaState;

    static int sideMeta(int keyCode) {
        switch (keyCode) {
        case KeyEvent.KEYCODE_SHIFT_LEFT: return KeyEvent.META_SHIFT_LEFT_ON;
        case KeyEvent.KEYCODE_SHIFT_RIGHT: return KeyEvent.META_SHIFT_RIGHT_ON;
        case KeyEvent.KEYCODE_CTRL_LEFT: return KeyEvent.META_CTRL_LEFT_ON;
        case KeyEvent.KEYCODE_CTRL_RIGHT: return KeyEvent.META_CTRL_RIGHT_ON;
        case KeyEvent.KEYCODE_ALT_LEFT: return KeyEvent.META_ALT_LEFT_ON;
        case KeyEvent.KEYCODE_ALT_RIGHT: return KeyEvent.META_ALT_RIGHT_ON;
        }
        return 0;
    }

    void injectKey(int action, int keyCode) {
        int side = sideMeta(keyCode);
        metaState = action == KeyEvent.ACTION_DOWN ? metaState | side : metaState & ~side;
        long now = SystemClock.uptimeMillis();
        inject(new KeyEvent(now, now, action, keyCode, 0, KeyEvent.normalizeMetaState(metaState),
                KeyCharacterMap.VIRTUAL_KEYBOARD, 0, 0, InputDevice.SOURCE_KEYBOARD));
    }

    void injectTouch(int command, int x, int y) {
        long now = SystemClock.uptimeMillis();
        if (command == TOUCH_DOWN)
            downTime = now;
        int action = command == TOUCH_DOWN ? MotionEvent.ACTION_DOWN
                : command == TOUCH_UP ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
        MotionEvent event = MotionEvent.obtain(downTime, now, action, x, y, 0);
        event.setSource(InputDevice.SOURCE_TOUCHSCREEN);
        inject(event);
        event.recycle();
    }

    void injectScroll(int x, int y, int dx, int dy) {
        long now = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] props = { new MotionEvent.PointerProperties() };
        props[0].toolType = MotionEvent.TOOL_TYPE_MOUSE;
        MotionEvent.PointerCoords[] coords = { new MotionEvent.PointerCoords() };
        coords[0].x = x;
        coords[0].y = y;
        coords[0].setAxisValue(MotionEvent.AXIS_HSCROLL, dx);
        coords[0].setAxisValue(MotionEvent.AXIS_VSCROLL, dy);
        MotionEvent event = MotionEvent.obtain(now, now, MotionEvent.ACTION_SCROLL, 1, props, coords,
                0, 0, 1f, 1f, 0, 0, InputDevice.SOURCE_MOUSE, 0);
        inject(event);
        event.recycle();
    }

    void inject(InputEvent event) {
        if (!InputManager.getInstance().injectInputEvent(event, InputManager.INJECT_INPUT_EVENT_MODE_ASYNC))
            System.err.println("ERR,2,not injected: " + event);
    }
}
