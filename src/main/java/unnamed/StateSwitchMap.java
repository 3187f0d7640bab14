/*
 * RUNNING gets case 1 and FINISHED case 2, while PENDING stays at 0, the default. Each assignment
 * sits in its own try, so a constant missing at run time skips only that entry.
 */
package unnamed;

// Maps TaskState ordinals to switch case numbers
class StateSwitchMap {

    static final int[] $SwitchMap$unnamed$TaskState = new int[TaskState.values().length];

    static {
        try {
            $SwitchMap$unnamed$TaskState[TaskState.RUNNING.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$unnamed$TaskState[TaskState.FINISHED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
    }
}
