/*
 * The format is positional, so the four arguments fill %1$s to %4$s in order, and the trailing
 * newline ends the shell line.
 */
package unnamed;

/**
 * The shell command that su runs to start the injector: package name, package code path, class
 * name and socket address, in that order.
 */
public class ConstantStrings {
    public static final String INJECTOR_COMMAND =
            "CLASSPATH=%2$s exec app_process /system/bin --nice-name=%1$s:fwi %3$s %4$s\n";
}
