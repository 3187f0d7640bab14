package unnamed;

public class SessionRequestMsg extends BaseMsg {

    SessionRequestMsg() {
        super(MsgType.TYPE_REQUEST_SESSION);
    }

    @Override
    public void writeTo(ByteWriter w) {
        int pos = w.position();
        w.skip(4);
        super.writeTo(w);
        w.setIntAt(pos, w.position() - pos - 4);
    }

}
