package unnamed;

public class WarpBackMsg extends BaseMsg {

    public int warpFlag;

    public WarpBackMsg(int flag) {
        super(MsgType.TYPE_WARP);
        warpFlag = flag;
    }

    @Override
    public void writeTo(ByteWriter w) {
        int pos = w.position();
        w.skip(4);
        super.writeTo(w);
        w.writeInt(warpFlag);
        w.setIntAt(pos, w.position() - pos - 4);
    }

}
