package unnamed;

import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Handler;
import android.os.PowerManager;
import android.os.SystemClock;
import android.view.Display;
import android.view.WindowManager;

import com.zalratra.lvl.LVLAct;
import com.zalratra.session.ScreenReceiver;
import com.zalratra.session.TouchCoord;
import com.zalratra.util.ZalratraApp;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketException;

public class PcSocketThread extends Thread {

    private final Socket tcpSocket;
    private final BluetoothSocket btSocket;
    private final Handler handler;
    private DataInputStream input;
    private OutputStream output;
    int packetLength = 0;
    byte[] recvBuffer = new byte[4906];
    long clipboardCrc;

    private TouchCoord touchCoord;
    PowerManager powerManager;

    public PcSocketThread(BluetoothSocket socket, Handler handler, TouchCoord touchCoord) {
        tcpSocket = null;
        btSocket = socket;
        this.handler = handler;
        this.touchCoord = touchCoord;
        powerManager = (PowerManager) ZalratraApp.context.getSystemService(Context.POWER_SERVICE);
        try {
            input = new DataInputStream(btSocket.getInputStream());
            output = btSocket.getOutputStream();
            if (LVLAct.isTrialExpired()) {
                btSocket.close();
            }
        } catch (IOException e) {
        }
    }

    public PcSocketThread(Socket socket, Handler handler, TouchCoord touchCoord) {
        this.tcpSocket = socket;
        btSocket = null;
        this.handler = handler;
        this.touchCoord = touchCoord;

        powerManager = (PowerManager) ZalratraApp.context.getSystemService(Context.POWER_SERVICE);
        try {
            input = new DataInputStream(tcpSocket.getInputStream());
            output = tcpSocket.getOutputStream();
            if (LVLAct.isTrialExpired()) {
                tcpSocket.close();
            }
        } catch (IOException e) {
        }
    }

    byte[] readPacket() throws IOException {
        byte[] bytes;
        input.readFully(recvBuffer, 0, 4);
        packetLength = ByteUtils.readIntLe(recvBuffer, 0);

        if (packetLength < 0 || packetLength > Integer.MAX_VALUE - 4) {
            throw new IOException("invalid packet length: " + packetLength);
        }

        if (packetLength > (recvBuffer.length - 4)) {
            ByteArrayOutputStream packet = new ByteArrayOutputStream(recvBuffer.length);
            packet.write(recvBuffer, 0, 4);
            int remaining = packetLength;
            while (remaining > 0) {
                int n = input.read(recvBuffer, 0, Math.min(remaining, recvBuffer.length));
                if (n < 0) {
                    throw new EOFException();
                }
                packet.write(recvBuffer, 0, n);
                remaining -= n;
            }
            bytes = packet.toByteArray();
        } else {
            input.readFully(recvBuffer, 4, packetLength);
            bytes = recvBuffer;
        }
        return bytes;
    }

    public void write(byte[] bytes, int offset, int length) throws IOException {
        synchronized (output) {
            output.write(bytes, offset, length);
            output.flush();
        }
    }

    public void send(BaseMsg msg, int bufferSize) throws IOException {
        ByteWriter w = ByteWriter.allocate(bufferSize);
        msg.writeTo(w);
        synchronized (output) {
            output.write(w.array(), 0, w.position());
            output.flush();
        }
    }

    public SessionConfigMsg requestSession() {
        SessionConfigMsg msg = null;
        try {
            send(new SessionRequestMsg(), 32);

            byte[] bytes = readPacket();
            int packetLength = ByteUtils.readIntLe(bytes, 0);
            SessionConfigMsg config = SessionConfigMsg.parse(ByteWriter.wrap(bytes, 8, packetLength));
            if (checkVersion(config)) {
                SkmLog.logFine(config.toString());

                if (RootUinputSetup.startRootSession()) {
                    send(config, 256);
                    msg = config;
                }
            }

        } catch (IOException e) {
            SkmLog.logWarn(e.toString());
        } catch (Exception e) {
            SkmLog.logError(SkmLog.stackTraceToString(e));
        }
        return msg;
    }

    private boolean checkVersion(SessionConfigMsg msg) {
        SkmLog.logAll(msg.toString());
        if (msg.pcVersion < 121128) {

            ShowMessageMsg smsg = new ShowMessageMsg();
            smsg.code = -1;
            smsg.message = "This is the old version.\r\nPlease update ShareKM on PC.\r\n\r\n" +
                    "You can download new release(ver1.0.19)\r\n at http://downloads.example/release";

            try {
                send(smsg, 544);
            } catch (IOException e) {
                SkmLog.logError(SkmLog.stackTraceToString(e));
            }
            SessionState.settle(null, null);
            return false;
        }
        return true;
    }

    private boolean warpToDesktop() {
        SkmLog.logFiner("warp to Desktop");
        touchCoord.setDisplayOn(false);
        postClipboardCheck();
        if (PrefStore.isScreenOffEnabled()) {

            int[] keys = new int[]{116, 1, 0, 116, 0, 0};
            InputInjector2.injectKeyEvents(keys, keys.length / 3);
            SkmLog.logFine("hit key_power");
        }
        return true;
    }

    private void centerMouse() {

        Point ptDelta = touchCoord.getPosition();
        Display display = ((WindowManager) ZalratraApp.context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        ptDelta.x = display.getWidth() / 2 - ptDelta.x;
        ptDelta.y = display.getHeight() / 2 - ptDelta.y;
        if (touchCoord.moveBy(ptDelta.x, ptDelta.y, 0, 0)) {
            wakeScreenIfOff();
        }

        touchCoord.mapPoint(ptDelta);
    }

    @Override
    public void run() {
        SkmLog.logWarn("pc-socket thread enter.");

        InputMethodSaver imeSaver = null;
        if (PrefStore.rootAccess) {
            String defKeybd = PrefStore.getPrefString("def_keybd", "Disabled");
            if (!"Disabled".equals(defKeybd))
                imeSaver = new InputMethodSaver(defKeybd);
        }

        PrefStore.incrementConnectedCount();

        int mouseX = 200, mouseY = 200;
        try {
            while (true) {
                byte[] bytes = readPacket();
                ByteWriter reader = ByteWriter.wrap(bytes, 4, packetLength);
                int type = reader.readInt();

                if (type == MsgType.TYPE_RELATIVE_MOUSE) {
                    RelativeMouseMsg mouseMsg = RelativeMouseMsg.parse(reader);

                    // check mouse button changed.
                    int btnMask = mouseMsg.buttonMaskChange();
                    if (btnMask != 0) {
                        SkmLog.logFine("button-map : %d -> %d", btnMask & 0xffff, PrefStore.getMappedKeyCode(btnMask & 0xffff));
                        InputInjector2.injectKey(
                                PrefStore.getMappedKeyCode(btnMask & 0xffff),
                                btnMask > 0xffff ? 1 : 0, 0);
                        continue;
                    }

                    mouseMsg.scale(PrefStore.getPointerRate());

                    if (touchCoord.moveBy(mouseMsg.delta.x, mouseMsg.delta.y, mouseMsg.buttons, mouseMsg.keyModifier)) {
                        wakeScreenIfOff();
                    }

                    touchCoord.mapPoint(mouseMsg.delta);
                    mouseX = mouseMsg.delta.x;
                    mouseY = mouseMsg.delta.y;

                    if (touchCoord.consumeEdgeTimeout() && warpToDesktop()) {
                        send(new WarpBackMsg(0), 32);
                    }
                } else if (type == MsgType.TYPE_INJECT_KEY) {
                    InjectKeyMsg keyMsg = InjectKeyMsg.parse(reader);
                    if (keyMsg.count > 0) {

                        int km = PrefStore.getMappedKeyCode(keyMsg.keyAt(0));
                        if (km != 0) {
                            SkmLog.logFine("map : NK.%d -> NK.%d", keyMsg.keyAt(0), km);

                            if (PrefStore.isHwKeyboardEnabled())
                                ZalratraApp.ji_k(km, keyMsg.pressedAt(0));
                            else
                                InputInjector2.injectKey(km, keyMsg.pressedAt(0), 0);
                        } else {

                            if (PrefStore.isHwKeyboardEnabled())
                                ZalratraApp.ji_ks(keyMsg.keys, keyMsg.count);
                            else
                                InputInjector2.injectKeyEvents(keyMsg.keys, keyMsg.count);
                        }
                    }
                } else if (type == MsgType.TYPE_WHEEL) {
                    WheelMouseMsg wheelMsg = WheelMouseMsg.parse(reader);

                    InputInjector2.injectWheel(mouseX, mouseY, wheelMsg.dx, wheelMsg.dy, 0);
                } else if (type == MsgType.TYPE_CLIPBOARD) {
                    touchCoord.setDisplayOn(true);
                    ClipboardMsg clipMsg = ClipboardMsg.parse(reader);
                    if (clipMsg.format > 0) {
                        clipboardCrc = clipMsg.crc;
                        handler.post(new ClipboardApplier(this, clipMsg));
                    }
                    if (clipMsg.warpFlag != 0) {
                        centerMouse();
                    }

                    SkmLog.logDebug("screen on when warp to android");
                } else if (type == MsgType.TYPE_FORWARD_RAW) {

                    ByteUtils.writeIntLe((int) SystemClock.uptimeMillis(), bytes, 20);
                    write(bytes, 0, 4 + packetLength);

                } else if (type == MsgType.TYPE_WARP) {

                    warpToDesktop();
                } else if (type == MsgType.TYPE_SWITCH_SIDE) {
                    SwitchSideMsg sideMsg = SwitchSideMsg.parse(reader);

                    if (sideMsg.pcSide > -1) {
                        PrefStore.pcEdge = (sideMsg.pcSide + 2) % 4;
                    } else
                        PrefStore.pcEdge = sideMsg.pcSide;

                    PrefStore.setFixCoord(sideMsg.fixCoord);
                    SkmLog.logInfo("switchside: pc.%d, android.%d, fixCoord.%d",
                            sideMsg.pcSide, PrefStore.pcEdge, PrefStore.getFixCoord());
                } else if (type == MsgType.TYPE_SESSION_CONFIG) {
                    SkmLog.logInfo("session name: %s", SessionConfigMsg.parse(reader).sessionName);
                }
            }
        } catch (SocketException e) {
            SkmLog.logError(e.toString());
        } catch (EOFException e) {
            SkmLog.logInfo("------------------- Connection is closed ------------------- ");
        } catch (Exception e) {
            SkmLog.logError(SkmLog.stackTraceToString(e));
        }

        if (imeSaver != null)
            imeSaver.restoreIme();

        RootUinputSetup.resetUinput();
        SessionState.clearSession();

        ZalratraApp.context.sendBroadcast(new Intent("UIService").putExtra("type", 2)
                .putExtra("msg", "Connection is closed."));

        if ((btSocket != null) && PrefStore.isBluetoothDisabled())
            new BluetoothController().disable();
        if ((tcpSocket != null) && PrefStore.isWifiDisabled())
            WifiUtils.disableWifi();

        InputInjector2.closeStream();
        SkmLog.logWarn("pc-socket thread exit.");
    }

    public void close() {
        if (input != null) {
            try {
                input.close();
            } catch (Exception e) {
            }
            input = null;
        }
        if (output != null) {
            try {
                output.close();
            } catch (Exception e) {
            }
            output = null;
        }
        try {
            if (tcpSocket != null) {
                tcpSocket.close();
            }
            if (btSocket != null) {
                btSocket.close();
            }
        } catch (IOException e) {
            SkmLog.logError(SkmLog.stackTraceToString(e));
        }
    }

    public void sendTerminate() {
        try {
            send(new TerminateMsg(MsgType.TYPE_TERMINATE), 32);
            SkmLog.logDebug("send rcpCommandTerminate: ");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    void postClipboardCheck() {
        handler.post(new ClipboardSender(this));
    }

    private synchronized void wakeScreenIfOff() {
        if (ScreenReceiver.isScreenOn() || powerManager.isScreenOn())
            return;

        int[] keys = new int[]{116, 1, 0, 116, 0, 0};

        if (PrefStore.isHwKeyboardEnabled())
            ZalratraApp.ji_ks(keys, keys.length / 3);
        else
            InputInjector2.injectKeyEvents(keys, keys.length / 3);

        ScreenReceiver.setScreenOn(true);
        SkmLog.logAll("assert screen on");
    }
}
