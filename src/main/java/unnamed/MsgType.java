package unnamed;

public class MsgType {
    public static final int TYPE_HANDSHAKE = 1;
    public static final int TYPE_SESSION_CONFIG = TYPE_HANDSHAKE;
    public static final int TYPE_PING = 2;
    public static final int TYPE_SWITCH_SIDE = 3;
    public static final int TYPE_SHOW_MESSAGE = 4;

    public static final int TYPE_CLIPBOARD = 20;
    public static final int TYPE_WARP = 21;
    public static final int TYPE_TERMINATE = TYPE_WARP + 1;
    public static final int TYPE_REQUEST_SESSION = TYPE_WARP + 2;

    public static final int TYPE_RELATIVE_MOUSE = 40;
    public static final int TYPE_WHEEL = 41;
    public static final int TYPE_INJECT_KEY = 42;
    public static final int TYPE_FORWARD_RAW = 43;


    static int utf16Length(byte[] bytes, int offset, int end) {
        int i = offset;
        while (i < end) {
            if (bytes[i] == 0 && bytes[i + 1] == 0) {
                return i - offset;
            }
            i += 2;
        }
        return i - offset;
    }

}
