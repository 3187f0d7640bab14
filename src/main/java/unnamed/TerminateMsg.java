package unnamed;

public class TerminateMsg extends BaseMsg {
    public TerminateMsg(int type) {
        super(type);
    }

    @Override
    public void writeTo(ByteWriter w) {
        int pos = w.position();
        w.skip(4);
        super.writeTo(w);
        w.setIntAt(pos, w.position() - pos - 4);
    }

}
