/*
 * Runs a task's doInBackground work on a shared ThreadPoolExecutor and sends its outcome back
 * through one static handler. execute moves the task from PENDING to RUNNING, calls onPreExecute
 * on the calling thread, hands the arguments to the worker and submits the FutureTask. postResult
 * wraps the task and its result in a message with what 1. finish chooses onTaskCancelled or
 * onPostExecute and marks the task FINISHED. The status field lets each instance run only once.
 */
package unnamed;

import android.os.Message;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Task run once on a shared thread pool; its result is posted back through a handler.
 */
public abstract class BackgroundTask<Params,Progress,Result> {
    private static final int CORE_POOL_SIZE = 5;
    private static final int MAXIMUM_POOL_SIZE = 128;
    private static final int KEEP_ALIVE = 1;

    private static final ThreadFactory threadFactory=new TaskThreadFactory();

    /**
     * The queue holds at most 10 waiting tasks. ThreadPoolExecutor adds threads beyond the 5 core
     * ones only once it is full, and throws RejectedExecutionException when 128 threads are busy
     * and 10 tasks wait.
     */
    private static final BlockingQueue poolQueue=new LinkedBlockingQueue(10);

    /**
     * Idle threads above the core 5 are reclaimed after KEEP_ALIVE, one second.
     */
    public static final Executor THREAD_POOL_EXECUTOR=new ThreadPoolExecutor(
            CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, 
            KEEP_ALIVE, TimeUnit.SECONDS, 
            poolQueue,
            threadFactory);
    
    private static final TaskHandler handler=new TaskHandler();
    
    private static volatile Executor sDefaultExecutor=THREAD_POOL_EXECUTOR;
    
    private volatile TaskState status=TaskState.PENDING;

    final AtomicBoolean invoked = new AtomicBoolean();
    private final ArgsCallable worker=new WorkerCallable(this);    
    /**
     * execute submits this future, and cancel and isCancelled query it, so cancellation state
     * lives here and not in status.
     */
    private final FutureTask future=new TaskFuture(this, worker);

    public BackgroundTask() {
        super();
    }

    /**
     * Once the worker has been invoked it posts the result itself, so this posts nothing.
     */
    final void postResultIfNotInvoked(Object result) {
        if (!invoked.get()) {
            postResult(result);
        }
    }
    
    Object postResult(Object result) {
        Message m=handler.obtainMessage(1, new TaskMessage(this, result));
        m.sendToTarget();
        return result;
    }

    protected void onPreExecute() {
    }

    protected abstract Object doInBackground(Params... params);

    protected void onProgressUpdate(Progress... values) {
    }

    protected void onPostExecute(Result result) {
    }

    protected void onTaskCancelled(Result result) {
        onCancelled();
    }

    protected void onCancelled() {
    }

    public final boolean isCancelled() {
        return future.isCancelled();
    }

    public final boolean cancel(boolean mayInterruptIfRunning) {
        return future.cancel(mayInterruptIfRunning);
    }

    public final BackgroundTask execute(Executor exec,	Params... args) {
        // From RUNNING or FINISHED a second call throws IllegalStateException; only PENDING
        // reaches the submission below.
        if (status != TaskState.PENDING) {
            switch(status) {
            case RUNNING:
                throw new IllegalStateException(
                        "Cannot execute task: the task is already running.");
            case FINISHED:
                throw new IllegalStateException(
                        "Cannot execute task: the task has already been executed "
                                + "(a task can be executed only once)");
            default:
                // just go ahead.
                break;
            }
        }
        
        status=TaskState.RUNNING;
        
        onPreExecute();
        
        // Arguments are stored before submission because the pool may start the future as soon as
        // exec.execute is called.
        worker.args=args;
        exec.execute(future);
        
        return this;
    }

    final void finish(Result result) {
        // The choice follows the future's cancel state when finish runs; status becomes FINISHED
        // on both paths, so execute then refuses this task.
        if (isCancelled()) {
            onTaskCancelled(result);
        } else {
            onPostExecute(result);
        }
        status = TaskState.FINISHED;
    }

}
