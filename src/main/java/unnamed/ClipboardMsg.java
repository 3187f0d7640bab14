package unnamed;

import java.io.UnsupportedEncodingException;
import java.util.zip.CRC32;
import java.util.zip.Checksum;

public class ClipboardMsg extends BaseMsg {
    public long crc = 0;
    public int formatType; 
    public int dataLength;
    public String text;
    public byte[] payload;

    public ClipboardMsg(int cfCode, int cfSize, byte[] data) {
        super(MsgType.TYPE_CLIPBOARD);
        formatType = cfCode;
        dataLength = cfSize;
        this.payload = data;

    }

    public ClipboardMsg(int cfCode, int cfSize, String data, long crcVal) {
        super(MsgType.TYPE_CLIPBOARD);
        formatType = cfCode;
        dataLength = cfSize;
        this.text = data;

        crc = crcVal;
    }

    static ClipboardMsg parse(ByteWriter reader) {
        String data;
        int cfCode = reader.readInt();
        int cfSize = reader.readInt();

        if (cfSize <= 0) {
            SkmLog.logDebug("cfType.%d, len.%d", cfSize, reader.remaining());
            return new ClipboardMsg(cfCode, cfSize, null, 0);
        }

        try {
            data = new String(reader.array(), reader.position(), reader.remaining(), "UTF-16LE");
        } catch (UnsupportedEncodingException e) {
            SkmLog.logError(e.toString());
            throw sneakyThrow(new Exception(e.toString()));
        }

        Checksum checksum = new CRC32();
        checksum.update(reader.array(), reader.position(), reader.remaining());
        long crc = checksum.getValue();
        SkmLog.logFine("cfType.%d, len.%d, <%s>", cfSize, reader.remaining(), (reader.remaining() > 128) ? "long string" : data);
        return new ClipboardMsg(cfCode, cfSize, data, crc);
    }

    @Override
    public void writeTo(ByteWriter w) {

        int pos = w.position();
        w.skip(4);
        super.writeTo(w);
        w.writeInt(formatType);
        w.writeInt(dataLength);
        w.write(payload);

        w.write(new byte[]{0, 0});
        int len = (w.position() - (pos + 4));
        w.setIntAt(pos, len);
        SkmLog.logFine("send clipboard: %d byte, <%s>", len,
                (len > 128) ? "long string" : "blablabla");

    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
