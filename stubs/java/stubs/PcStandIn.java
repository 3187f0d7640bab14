package stubs;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the desktop PC program. Over Wi-Fi it listens on a loopback port and the phone
 * connects; over USB it connects to the phone's server on 127.0.0.1. It answers the phone's
 * SessionRequest with a SessionConfig carrying its name and PC version, then sends the packets it
 * is asked for and prints (and queues) every packet the phone sends. Wire format: int length, then
 * that many bytes starting with int type; all ints little-endian.
 *
 * Alone (JDK only): java stubs/java/stubs/PcStandIn.java listen|connect PORT [NAME] [PCVERSION],
 * then one command a line: mouse DX DY BUTTONS | wheel DX DY | keys CODE PRESSED FLAGS ... |
 * clip TEXT | warp | side PCSIDE FIXCOORD | raw | close.
 */
public class PcStandIn {
    final String name;
    final int pcVersion;
    ServerSocket server;
    volatile Socket socket;
    OutputStream out;
    /** Packets from the phone, from the type on (the length left off). */
    public final BlockingQueue<byte[]> received = new LinkedBlockingQueue<byte[]>();

    PcStandIn(String name, int pcVersion) {
        this.name = name;
        this.pcVersion = pcVersion;
    }

    /** Listens on a loopback port (0 for any free one); the session starts when the phone connects. */
    public static PcStandIn listen(int port, String name, int pcVersion) throws IOException {
        final PcStandIn pc = new PcStandIn(name, pcVersion);
        pc.server = new ServerSocket(port, 1, InetAddress.getLoopbackAddress());
        pc.start(null, 0);
        return pc;
    }

    /** Connects to the phone's server on 127.0.0.1:port, trying for up to 10 s. */
    public static PcStandIn connect(int port, String name, int pcVersion) {
        PcStandIn pc = new PcStandIn(name, pcVersion);
        pc.start("127.0.0.1", port);
        return pc;
    }

    public int port() {
        return server.getLocalPort();
    }

    private void start(final String host, final int port) {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Socket s = host == null ? server.accept() : connectWithRetry(host, port);
                    session(s);
                } catch (IOException e) {
                    System.out.println("PC stand-in: " + e);
                }
                System.out.println("PC stand-in: connection closed");
            }
        }, "PC stand-in");
        t.setDaemon(true);
        t.start();
    }

    private static Socket connectWithRetry(String host, int port) throws IOException {
        for (int i = 0; ; i++) {
            try {
                return new Socket(host, port);
            } catch (IOException e) {
                if (i >= 100)
                    throw e;
                try {
                    Thread.sleep(100);
                } catch (InterruptedException ie) {
                    throw e;
                }
            }
        }
    }

    private void session(Socket s) throws IOException {
        DataInputStream in = new DataInputStream(s.getInputStream());
        synchronized (this) {
            out = s.getOutputStream();
            socket = s;
            notifyAll();
        }
        while (true) {
            byte[] length = new byte[4];
            in.readFully(length);
            byte[] body = new byte[le(length).getInt()];
            in.readFully(body);
            int type = le(body).getInt();
            System.out.println("PC stand-in: phone sent type " + type + ", " + body.length + " bytes" + describe(type, body));
            if (type == 23)
                sessionConfig();
            received.add(body);
        }
    }

    private static String describe(int type, byte[] body) {
        if (type == 20 && body.length > 12)
            return ": clipboard \"" + utf16(body, 12, body.length - 12) + "\"";
        if (type == 4 && body.length > 8)
            return ": message \"" + utf16(body, 8, body.length - 8) + "\"";
        return "";
    }

    static String utf16(byte[] b, int off, int len) {
        int end = off;
        while (end + 1 < off + len && (b[end] != 0 || b[end + 1] != 0))
            end += 2;
        return new String(b, off, end - off, StandardCharsets.UTF_16LE);
    }

    private static ByteBuffer le(byte[] b) {
        return ByteBuffer.wrap(b).order(ByteOrder.LITTLE_ENDIAN);
    }

    private void sessionConfig() throws IOException {
        ByteBuffer b = le(new byte[4 + 9 * 4 + 120]);
        b.putInt(1).putInt(0).putInt(0).putInt(0).putInt(pcVersion).putInt(0);
        b.putInt(0).putInt(0).putInt(0).putInt(0);
        b.put(name.getBytes(StandardCharsets.UTF_16LE));
        send(b.array());
    }

    /** Sends one packet: the length, then body (which starts with its type). */
    public synchronized void send(byte[] body) throws IOException {
        while (out == null) {
            try {
                wait();
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
        }
        ByteBuffer b = le(new byte[4 + body.length]);
        b.putInt(body.length).put(body);
        out.write(b.array());
        out.flush();
    }

    static byte[] ints(int... values) {
        ByteBuffer b = le(new byte[values.length * 4]);
        for (int v : values)
            b.putInt(v);
        return b.array();
    }

    public void mouse(int dx, int dy, int buttons) throws IOException {
        send(ints(40, dx, dy, buttons, 0));
    }

    public void wheel(int dx, int dy) throws IOException {
        send(ints(41, dx, dy, 0));
    }

    /** Triples of Linux key code, pressed (1 or 0) and flags. */
    public void keys(int... triples) throws IOException {
        int[] values = new int[2 + triples.length];
        values[0] = 42;
        values[1] = triples.length / 3;
        System.arraycopy(triples, 0, values, 2, triples.length);
        send(ints(values));
    }

    /** warpFlag not 0: the cursor comes over to the phone with the clipboard. */
    public void clipboard(int warpFlag, String text) throws IOException {
        byte[] head = ints(20, warpFlag, text.length() > 0 ? 13 : 0);
        byte[] data = text.getBytes(StandardCharsets.UTF_16LE);
        byte[] body = new byte[head.length + data.length];
        System.arraycopy(head, 0, body, 0, head.length);
        System.arraycopy(data, 0, body, head.length, data.length);
        send(body);
    }

    public void warp() throws IOException {
        send(ints(21));
    }

    public void switchSide(int pcSide, int fixCoord) throws IOException {
        send(ints(3, pcSide, fixCoord));
    }

    /** A raw packet of 24 bytes; the phone sends it back with its time at byte 16. */
    public void raw() throws IOException {
        send(ints(43, 1, 2, 3, 0, 0));
    }

    /** The next packet of this type from the phone, or null after the timeout. */
    public byte[] next(int type, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            byte[] body = received.poll(Math.max(1, end - System.currentTimeMillis()), TimeUnit.MILLISECONDS);
            if (body == null)
                return null;
            if (le(body).getInt() == type)
                return body;
        }
    }

    public void close() throws IOException {
        if (socket != null)
            socket.close();
        if (server != null)
            server.close();
    }

    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args[1]);
        String name = args.length > 2 ? args[2] : "PC";
        int version = args.length > 3 ? Integer.parseInt(args[3]) : 121128;
        PcStandIn pc = "listen".equals(args[0]) ? listen(port, name, version) : connect(port, name, version);
        if (pc.server != null)
            System.out.println("PC stand-in: listening on 127.0.0.1:" + pc.port());
        BufferedReader stdin = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = stdin.readLine()) != null) {
            String[] w = line.trim().split("\\s+");
            switch (w[0]) {
            case "mouse": pc.mouse(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3])); break;
            case "wheel": pc.wheel(Integer.parseInt(w[1]), Integer.parseInt(w[2])); break;
            case "keys":
                int[] k = new int[w.length - 1];
                for (int i = 0; i < k.length; i++)
                    k[i] = Integer.parseInt(w[i + 1]);
                pc.keys(k);
                break;
            case "clip": pc.clipboard(1, line.trim().substring(4).trim()); break;
            case "warp": pc.warp(); break;
            case "side": pc.switchSide(Integer.parseInt(w[1]), Integer.parseInt(w[2])); break;
            case "raw": pc.raw(); break;
            case "close": pc.close(); return;
            default: System.out.println("PC stand-in: unknown command " + w[0]);
            }
        }
    }
}
