/*
 * Runs the worker as a FutureTask and, in done, passes the outcome to the task whether the worker
 * finished, failed or was cancelled.
 */
package unnamed;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * Runs the task's worker; when done it hands the result on, or null when it was cancelled.
 */
class TaskFuture extends FutureTask {
    final BackgroundTask task;

    TaskFuture(BackgroundTask task, Callable worker) {
        super(worker);
        this.task = task;
    }

    @Override
    protected void done() {
        try {
            // get() does not block here, because done runs only after the future has completed.
            task.postResultIfNotInvoked(get());
        } catch (InterruptedException e) {
            SkmLog.logWarn(e.toString());
        } catch (ExecutionException e) {
            // A failure in the worker is rethrown unchecked, with the worker's own exception as
            // the cause.
            throw new RuntimeException("An error occurred while executing doInBackground()", e.getCause());
        } catch (CancellationException e) {
            task.postResultIfNotInvoked(null);
        }
    }
}
