package unnamed;

import java.io.UnsupportedEncodingException;

public class ShowMessageMsg extends BaseMsg {
    public int code;
    public String message;

    public ShowMessageMsg() {
        super(MsgType.TYPE_SHOW_MESSAGE);
    }

    @Override
    public String toString() {

        StringBuilder str = new StringBuilder("ShowMessage: ");
        str.append(message);
        return str.toString();
    }

    @Override
    public void writeTo(ByteWriter buf) {
        int pos = buf.position();
        buf.skip(4);
        super.writeTo(buf);
        buf.writeInt(code);
        try {
            byte[] nameBytes = message.getBytes("UTF-16LE");
            buf.write(nameBytes);
            buf.skip(512 - nameBytes.length);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        buf.setIntAt(pos, buf.position() - pos - 4);
    }
}
