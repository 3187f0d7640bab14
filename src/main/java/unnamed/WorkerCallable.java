/*
 * Runs a task's background work: it marks the owner as invoked and lowers the thread to background
 * priority. It then returns what postResult gives for doInBackground's result.
 */
package unnamed;

import android.os.Process;

class WorkerCallable extends ArgsCallable {

    final BackgroundTask owner;

    WorkerCallable(BackgroundTask owner) {
        this.owner = owner;
    }

    @Override
    public Object call() {
        owner.invoked.set(true);
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        return owner.postResult(owner.doInBackground(args));
    }
}
