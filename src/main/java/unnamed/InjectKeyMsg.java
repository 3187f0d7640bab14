package unnamed;

public class InjectKeyMsg extends BaseMsg {
    public int[] keys;
    public int count = 0;
    private int capacity = 0;
    static InjectKeyMsg shared = new InjectKeyMsg(8);

    InjectKeyMsg(int capacity) {
        super(MsgType.TYPE_INJECT_KEY);
        allocate(capacity);
    }

    static InjectKeyMsg parse(ByteWriter buf) {
        int cnt = buf.readInt();
        if (cnt > shared.capacity)
        {
            shared.allocate(cnt);
        }

        for(int i=0; i< cnt; i++)
        {
            shared.keys[i * 3 + 0] = buf.readInt();
            shared.keys[i * 3 + 1] = buf.readInt();
            shared.keys[i * 3 + 2] = buf.readInt();
        }
        shared.count = cnt;
        return shared;
    }

    public int keyAt(int index)
    {
        return keys[index * 3 + 0];
    }

    public int pressedAt(int index)
    {
        return keys[index * 3 + 1];
    }

    private void allocate(int cap)
    {
        capacity = cap;
        keys = new int[capacity * 3];
    }

    @Override
    public String toString() {

        StringBuilder str = new StringBuilder("InjectKey: ");
        str.append("count.").append(count);

        str.append("key.").append(keyAt(0));
        return str.toString();
    }
}
