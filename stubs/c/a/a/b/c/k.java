package c.a.a.b.c;

import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;

/** Stand-in for Play services' tasks. */
public class k {

    /** A finished task with the value. */
    public static <T> h<T> e(T value) {
        return new h<>(CompletableFuture.completedFuture(value));
    }

    /** A task that runs the callable on the executor. */
    public static <T> h<T> c(Executor executor, Callable<T> callable) {
        FutureTask<T> task = new FutureTask<>(callable);
        executor.execute(task);
        return new h<>(task);
    }
}
