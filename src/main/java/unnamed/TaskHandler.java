/*
 * Delivers task messages on the handler's thread. what 1 passes args[0] to the task's finish, what
 * 2 passes the whole args array to onProgressUpdate, and other codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

class TaskHandler extends Handler {

    @Override
    public void handleMessage(Message msg) {
        TaskMessage result = (TaskMessage) msg.obj;
        switch (msg.what) {
            case 1: // result
                result.task.finish(result.args[0]);
                break;
            case 2: // progress
                result.task.onProgressUpdate(result.args);
                break;
        }
    }
}
