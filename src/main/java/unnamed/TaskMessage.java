/*
 * Pairs a task with the values sent for it, which TaskHandler reads.
 */
package unnamed;

class TaskMessage {

    final BackgroundTask task;
    final Object[] args;

    TaskMessage(BackgroundTask task, Object... args) {
        this.task = task;
        this.args = args;
    }
}
