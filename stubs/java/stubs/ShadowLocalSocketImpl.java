package stubs;

import android.net.LocalSocketAddress;

import org.robolectric.annotation.ClassName;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.StandardProtocolFamily;
import java.net.UnixDomainSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Stand-in for the device's local (UNIX-domain) sockets, which Robolectric lacks: a shadow that
 * backs android.net.LocalSocketImpl, and so LocalSocket and LocalServerSocket, with JDK 17
 * UNIX-domain socket channels. A socket name becomes the file skm-NAME.sock (see socketPath).
 */
@Implements(className = "android.net.LocalSocketImpl", isInAndroidSdk = false)
public class ShadowLocalSocketImpl {
    private SocketChannel channel;
    private ServerSocketChannel server;
    private Path boundPath;

    /** The socket file for a name; in /tmp where the temporary folder's path is too long for one. */
    public static Path socketPath(String name) {
        String dir = System.getProperty("java.io.tmpdir");
        return Path.of(dir.length() > 60 ? "/tmp" : dir, "skm-" + name + ".sock");
    }

    /**
     * Ignores the address's namespace and maps every name to a file, whereas Android puts a plain
     * name in the abstract namespace, with no file.
     */
    static Path pathOf(LocalSocketAddress address) {
        return socketPath(address.getName());
    }

    @Implementation
    protected void create(int sockType) {
    }

    @Implementation
    protected void connect(LocalSocketAddress address, int timeout) throws IOException {
        SocketChannel c = SocketChannel.open(StandardProtocolFamily.UNIX);
        try {
            c.connect(UnixDomainSocketAddress.of(pathOf(address)));
        } catch (IOException e) {
            c.close();
            throw e;
        }
        channel = c;
    }

    @Implementation
    protected void bind(LocalSocketAddress address) throws IOException {
        boundPath = pathOf(address);
        Files.deleteIfExists(boundPath);
        server = ServerSocketChannel.open(StandardProtocolFamily.UNIX);
        server.bind(UnixDomainSocketAddress.of(boundPath));
    }

    @Implementation
    protected void listen(int backlog) {
    }

    @Implementation
    protected void accept(@ClassName("android.net.LocalSocketImpl") Object accepted) throws IOException {
        ShadowLocalSocketImpl other = Shadow.extract(accepted);
        other.channel = server.accept();
    }

    @Implementation
    protected InputStream getInputStream() throws IOException {
        final SocketChannel c = connected();
        return new InputStream() {
            @Override
            public int read() throws IOException {
                byte[] one = new byte[1];
                return read(one, 0, 1) < 0 ? -1 : one[0] & 0xff;
            }

            @Override
            public int read(byte[] b, int off, int len) throws IOException {
                return len == 0 ? 0 : c.read(ByteBuffer.wrap(b, off, len));
            }
        };
    }

    @Implementation
    protected OutputStream getOutputStream() throws IOException {
        final SocketChannel c = connected();
        return new OutputStream() {
            @Override
            public void write(int b) throws IOException {
                write(new byte[] { (byte) b }, 0, 1);
            }

            @Override
            public void write(byte[] b, int off, int len) throws IOException {
                ByteBuffer buf = ByteBuffer.wrap(b, off, len);
                while (buf.hasRemaining())
                    c.write(buf);
            }
        };
    }

    private SocketChannel connected() throws IOException {
        if (channel == null)
            throw new IOException("socket not connected");
        return channel;
    }

    @Implementation
    protected int available() {
        return 0;
    }

    @Implementation
    protected void shutdownInput() throws IOException {
        connected().shutdownInput();
    }

    @Implementation
    protected void shutdownOutput() throws IOException {
        connected().shutdownOutput();
    }

    @Implementation
    protected Object getOption(int optID) {
        return 0;
    }

    @Implementation
    protected void setOption(int optID, Object value) {
    }

    @Implementation
    protected void close() throws IOException {
        if (channel != null)
            channel.close();
        if (server != null) {
            server.close();
            Files.deleteIfExists(boundPath);
        }
    }

    @Implementation
    protected void finalize() {
    }
}
