package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

import com.zalratra.util.ZalratraApp;

import java.io.UnsupportedEncodingException;

/**
 * TYPE_SESSION_CONFIG
 */
public class SessionConfigMsg extends BaseMsg {

    public int apkVer;
    public int compatibleApkVer;
    public int pcDisplayType;
    public int pcVersion;
    public int pcPlatform;
    public String sessionName;
    public int flags;

    public SessionConfigMsg() {
        super(MsgType.TYPE_SESSION_CONFIG);
    }

    @Override
    public String toString() {

        StringBuilder str = new StringBuilder("SessionConfig: ");
        str.append(" name.").append(sessionName);
        str.append(" pcver.").append(pcVersion);
        str.append(" compatibleApkVer.").append(compatibleApkVer);
        str.append(" apkVer.").append(apkVer);
        str.append(" compatibleApkVer.").append(compatibleApkVer);
        return str.toString();
    }

    static SessionConfigMsg parse(ByteWriter buf) throws UnsupportedEncodingException {
        SessionConfigMsg sessionMsg = new SessionConfigMsg();
        sessionMsg.apkVer = buf.readInt();
        sessionMsg.compatibleApkVer = buf.readInt();
        sessionMsg.pcDisplayType = buf.readInt();
        sessionMsg.pcVersion = buf.readInt();
        sessionMsg.pcPlatform = buf.readInt();

        buf.readInt();
        buf.readInt();
        buf.readInt();
        sessionMsg.flags = buf.readInt();

        int count = MsgType.utf16Length(buf.array(), buf.position(), buf.position() + 120);
        sessionMsg.sessionName = new String(buf.array(), buf.position(), count, "UTF-16LE");
        return sessionMsg;
    }

    @Override
    public void writeTo(ByteWriter buf) {
        int pos = buf.position();
        buf.skip(4);
        super.writeTo(buf);
        Context context = ZalratraApp.context;
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        try {
            String pname = context.getPackageName();
            apkVer = context.getPackageManager().getPackageInfo(pname, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        buf.writeInt(apkVer);
        buf.writeInt(compatibleApkVer);
        buf.writeInt(0);
        buf.writeInt(pcVersion);
        buf.writeInt(pcPlatform);
        buf.writeInt(Build.VERSION.SDK_INT);
        buf.writeInt(display.getWidth());
        buf.writeInt(display.getHeight());
        buf.writeInt(flags);
        try {
            byte[] nameBytes = sessionName.getBytes("UTF-16LE");
            buf.write(nameBytes);
            buf.skip(120 - nameBytes.length);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        buf.setIntAt(pos, buf.position() - pos - 4);
    }
}
