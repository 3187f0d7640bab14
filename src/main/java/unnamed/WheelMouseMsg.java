package unnamed;

public class WheelMouseMsg extends BaseMsg {

    public int dx, dy;
    public int keyModifier;

    static WheelMouseMsg shared = new WheelMouseMsg();

    WheelMouseMsg() {
        super(MsgType.TYPE_WHEEL);
    }

    public static WheelMouseMsg parse(ByteWriter buf) {
        shared.dx = buf.readInt();
        shared.dy = buf.readInt();
        shared.keyModifier = buf.readInt();
        return shared;
    }

    @Override
    public String toString() {

        StringBuilder str = new StringBuilder("WheelMou:");
        str.append(" dx.").append(dx);
        str.append(" dy.").append(dy);
        str.append(" keyModifier.").append(keyModifier);
        return str.toString();
    }
}
