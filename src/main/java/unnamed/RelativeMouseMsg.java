package unnamed;

import android.graphics.Point;

/**
 * TYPE_RELATIVE_MOUSE
 */
public class RelativeMouseMsg extends BaseMsg {

    public Point delta = new Point();
    public int buttons;
    public int keyModifier;

    static RelativeMouseMsg shared = new RelativeMouseMsg();

    RelativeMouseMsg() {
        super(MsgType.TYPE_RELATIVE_MOUSE);
    }

    static RelativeMouseMsg parse(ByteWriter buf) {
        shared.delta.x = buf.readInt();
        shared.delta.y = buf.readInt();
        shared.buttons = buf.readInt();
        shared.keyModifier = buf.readInt();
        return shared;
    }

    public void scale(int pointerRate) {
        delta.x = delta.x * pointerRate / 100;
        delta.y = delta.y * pointerRate / 100;
    }

    static int prevButtons;

    public int buttonMaskChange() {
        int diffMask = 0;
        if (prevButtons != buttons) {

            int change = prevButtons ^ buttons;
            diffMask = change & 0x06;
            prevButtons = buttons;
            // When both change at once, the middle button's change is kept for the next message.
            if (diffMask == 0x06)
                prevButtons ^= 0x04;
            if (diffMask != 0) {
                SkmLog.logFinest("prev.%x, this.%x, mask.%x", prevButtons, buttons, diffMask);
                diffMask = (diffMask & 0x02) != 0 ?

                        (((buttons & 0x2) != 0 ? 0x10000 : 0) | 0x111)

                        : (((buttons & 0x04) != 0 ? 0x10000 : 0) | 0x112);
            }
        }
        return diffMask;
    }

    @Override
    public String toString() {
        return "RelativeMou: " + delta.toString() + ", btnMask." + buttons + ", keyModifier." + keyModifier;
    }
}
