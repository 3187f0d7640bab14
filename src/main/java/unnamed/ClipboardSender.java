package unnamed;

import java.io.IOException;
import java.util.zip.CRC32;
import java.util.zip.Checksum;

class ClipboardSender implements Runnable {
    final PcSocketThread owner;

    ClipboardSender(final PcSocketThread socketThread) {
        owner = socketThread;
    }

    @Override
    public void run() {
        byte[] text = takeChangedClipboard();
        if (text != null) {
            try {
                ClipboardMsg msg = new ClipboardMsg(0, 13, text);
                owner.send(msg, text.length + 256);
                SkmLog.logDebug("send clipboard: %d byte, <long long data>", text.length);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    byte[] takeChangedClipboard() {
        byte[] bytes = null;
        String text = ClipboardUtil.getClipboardText();
        if (text != null) {

            try {
                bytes = text.getBytes("UTF-16LE");

                Checksum checksum = new CRC32();
                checksum.update(bytes, 0, bytes.length);
                if (owner.clipboardCrc != checksum.getValue()) {

                    owner.clipboardCrc = checksum.getValue();
                } else {
                    bytes = null;
                    SkmLog.logDebug("same clipboard: crc.%x", owner.clipboardCrc);
                }
            } catch (Exception e) {
                bytes = null;
                SkmLog.logError(e.toString());
            }
        }
        return bytes;
    }
}
