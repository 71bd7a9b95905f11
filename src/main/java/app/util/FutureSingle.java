/*
 * Adapts a Future to a Maybe by blocking the subscribing thread on get, with a time limit when
 * timeout is positive. It then emits the value, completes empty when the value is null, or signals
 * the failure. Disposal is only a flag: it cannot interrupt the wait, it only stops signals after
 * it.
 */
package app.util;

import io.reactivex.Maybe;
import io.reactivex.MaybeObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.exceptions.Exceptions;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public final class FutureSingle<T> extends Maybe<T> {

    public final Future<? extends T> future;
    public final long timeout;
    public final TimeUnit unit;

    public FutureSingle(Future<? extends T> future, long timeout, TimeUnit unit) {
        this.future = future;
        this.timeout = timeout;
        this.unit = unit;
    }

    @Override
    public void subscribeActual(MaybeObserver<? super T> s) {

        // The empty disposable only records disposal, and handing it over first lets the observer
        // cancel before the blocking get begins.
        Disposable d = Disposables.empty();
        s.onSubscribe(d);

        if (!d.isDisposed()) {
            T v;
            try {
                // A non-positive timeout waits without limit
                if (this.timeout <= 0L) {
                    v = this.future.get();
                } else {
                    v = this.future.get(this.timeout, this.unit);
                }
            } catch (Throwable ex) {
                Throwable error = ex;
                // A failure inside the task arrives wrapped, so the observer sees its cause, while
                // a timeout or interrupt passes through as it is.
                if (ex instanceof ExecutionException) {
                    error = error.getCause();
                }
                // Fatal errors are rethrown here instead of being delivered to the observer.
                Exceptions.throwIfFatal(error);
                if (!d.isDisposed()) {
                    s.onError(error);
                }
                return;
            }
            if (!d.isDisposed()) {
                if (v == null) {
                    s.onComplete();
                } else {
                    s.onSuccess(v);
                }
            }
        }
    }
}
