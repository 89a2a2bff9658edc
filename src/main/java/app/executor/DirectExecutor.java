/*
 * Executor that runs each command at once on the calling thread.
 */
package app.executor;

import java.util.concurrent.Executor;

final class DirectExecutor implements Executor {
    public static final DirectExecutor DIRECT_EXECUTOR = new DirectExecutor();

    private DirectExecutor() {}

    @Override
    public void execute(Runnable command) {
        // Runs inline, so any exception reaches the caller.
        command.run();
    }
}
