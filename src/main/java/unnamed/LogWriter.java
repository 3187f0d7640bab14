/*
 * Writer that buffers characters and sends each finished line to Android's debug log under a fixed
 * tag.
 */
package unnamed;

import android.util.Log;

import java.io.Writer;

public class LogWriter extends Writer {

    private final String tag;
    private StringBuilder buffer = new StringBuilder(128);

    public LogWriter(String tag) {
        this.tag = tag;
    }

    @Override
    public void close() {
        // Only flushes any partial line, and the writer stays usable afterwards.
        flushLine();
    }

    @Override
    public void flush() {
        flushLine();
    }

    @Override
    public void write(char[] buffer, int offset, int count) {
        for (int i = 0; i < count; ++i) {
            char ch = buffer[offset + i];
            // Newlines are not logged. A newline on an empty buffer logs nothing, so blank lines
            // are dropped.
            if (ch != '\n') {
                this.buffer.append(ch);
            } else {
                flushLine();
            }
        }
    }

    private void flushLine() {
        if (buffer.length() > 0) {
            Log.d(tag, buffer.toString());
            buffer.delete(0, buffer.length());
        }
    }
}
