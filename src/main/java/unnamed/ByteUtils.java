/*
 * Static helpers that pack ints into byte arrays little-endian and build a String from an int
 * array.
 */
package unnamed;

public class ByteUtils {

    /**
     * Writes the low byte first, so 0x01020304 at offset 0 gives bytes 04 03 02 01. Needs offset+3
     * inside data and returns the next free offset.
     */
    public static int writeIntLe(int value, byte[] data, int offset) {
        data[offset + 0] = (byte) (value);
        data[offset + 1] = (byte) (value >> 8);
        data[offset + 2] = (byte) (value >> 16);
        data[offset + 3] = (byte) (value >> 24);
        return offset + 4;
    }

    /**
     * Each byte is masked with 0xFF before shifting so its sign bit does not spread into the
     * higher bits.
     */
    public static int readIntLe(byte[] data, int offset) {
        return ((data[offset + 3] & 0xFF) << 24)
                | ((data[offset + 2] & 0xFF) << 16)
                | ((data[offset + 1] & 0xFF) << 8)
                | (data[offset + 0] & 0xFF);
    }

    /**
     * Every element after ubuf[0] is XORed with ubuf[0], and its four bytes go low byte first into
     * buf[k*4..k*4+3]. The low 12 bits of ubuf[0] give how many bytes to read from offset 4, in
     * the platform default charset.
     */
    public static String decodeString(int[] ubuf) {
        int key = ubuf[0];
        byte[] buf = new byte[ubuf.length * 4];
        for (int k = 1; k < ubuf.length; k++) {
            int v = ubuf[k] ^ key;
            buf[k * 4 + 0] = (byte) (v >> 0 & 0xff);
            buf[k * 4 + 1] = (byte) (v >> 8 & 0xff);
            buf[k * 4 + 2] = (byte) (v >> 16 & 0xff);
            buf[k * 4 + 3] = (byte) (v >> 24 & 0xff);
        }
        return new String(buf, 4, key & 0xfff);
    }

}
