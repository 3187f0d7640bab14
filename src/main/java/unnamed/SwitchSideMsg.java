package unnamed;

/**
 * TYPE_SWITCH_SIDE
 */
public class SwitchSideMsg extends BaseMsg {

    public int pcSide;
    public int fixCoord;

    public SwitchSideMsg(int side, int coord) {
        super(MsgType.TYPE_SWITCH_SIDE);
        pcSide = side;
        fixCoord = coord;
    }

    static SwitchSideMsg parse(ByteWriter buf) {
        return new SwitchSideMsg(buf.readInt(), buf.readInt());
    }

    @Override
    public void writeTo(ByteWriter buf) {
        int pos = buf.position();
        buf.skip(4);
        super.writeTo(buf);
        buf.writeInt(pcSide);
        buf.writeInt(fixCoord);

        buf.setIntAt(pos, buf.position() - pos - 4); // payloadSize
    }
}
