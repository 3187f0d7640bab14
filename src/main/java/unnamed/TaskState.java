/*
 * Lifecycle states of a task; StateSwitchMap depends on their ordinals.
 */
package unnamed;

public enum TaskState {
    PENDING,
    RUNNING,
    FINISHED
}
