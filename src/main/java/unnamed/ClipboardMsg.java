package unnamed;

import java.io.UnsupportedEncodingException;
import java.util.zip.CRC32;
import java.util.zip.Checksum;

public class ClipboardMsg extends BaseMsg {
    public long crc = 0;
    public int warpFlag; 
    public int format;
    public String text;
    public byte[] payload;

    public ClipboardMsg(int warpFlag, int format, byte[] data) {
        super(MsgType.TYPE_CLIPBOARD);
        this.warpFlag = warpFlag;
        this.format = format;
        this.payload = data;

    }

    public ClipboardMsg(int warpFlag, int format, String data, long crcVal) {
        super(MsgType.TYPE_CLIPBOARD);
        this.warpFlag = warpFlag;
        this.format = format;
        this.text = data;

        crc = crcVal;
    }

    static ClipboardMsg parse(ByteWriter reader) {
        String data;
        int warpFlag = reader.readInt();
        int format = reader.readInt();

        if (format <= 0) {
            SkmLog.logDebug("cfType.%d, len.%d", format, reader.remaining());
            return new ClipboardMsg(warpFlag, format, null, 0);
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
        SkmLog.logFine("cfType.%d, len.%d, <%s>", format, reader.remaining(), (reader.remaining() > 128) ? "long string" : data);
        return new ClipboardMsg(warpFlag, format, data, crc);
    }

    @Override
    public void writeTo(ByteWriter w) {

        int pos = w.position();
        w.skip(4);
        super.writeTo(w);
        w.writeInt(warpFlag);
        w.writeInt(format);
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
