package c.a.a.b.c;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

/** Stand-in for Play services' task: a result or a failure, to come. */
public class h<T> {
    private final Future<T> future;

    h(Future<T> future) {
        this.future = future;
    }

    /** Waits for the task and gives its result, or throws its failure. */
    public T get() throws ExecutionException, InterruptedException {
        return future.get();
    }
}
