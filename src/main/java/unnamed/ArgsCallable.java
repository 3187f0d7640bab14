/*
 * Raw Callable that carries an args array, which subclasses such as WorkerCallable read in call().
 */
package unnamed;

import java.util.concurrent.Callable;

abstract class ArgsCallable implements Callable {

    Object[] args;
}
