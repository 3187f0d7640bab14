package unnamed;

public class BaseMsg {
    public int type;

    BaseMsg(int type) {
        this.type = type;
    }

    public void writeTo(ByteWriter out) {
        out.writeInt(type);
    }
}
