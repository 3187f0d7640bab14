package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zalratra.session.TouchCoord;

public class TouchHandler extends Handler {
    final TouchCoord coord;

    public TouchHandler(TouchCoord touchCoord, Looper looper) {
        super(looper);
        this.coord = touchCoord;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                coord.setVisibility(msg.arg1);
                break;
            case 0:
                coord.windowManager.updateViewLayout(TouchCoord.getCursorView(coord), TouchCoord.getLayoutParams(coord));
                break;
        }
    }
}
