/*
 * A Disposable that holds one value and passes it to cancel() the first time it is disposed.
 */
package app.util;

import io.reactivex.disposables.Disposable;

import java.util.concurrent.atomic.AtomicReference;

/**
 * RxJava's package-private ReferenceDisposable: a Disposable that hands its value to cancel() once.
 */
public abstract class BaseSubscriber<T> extends AtomicReference<T> implements Disposable {

    public BaseSubscriber(T value) {
        super(value);
    }

    public abstract void cancel(T value);

    @Override
    public final void dispose() {
        // getAndSet(null) is atomic, so cancel runs at most once even under concurrent dispose
        // calls. A value that starts out null counts as already disposed.
        T value = getAndSet(null);
        if (value != null) {
            cancel(value);
        }
    }

    @Override
    public final boolean isDisposed() {
        return get() == null;
    }
}
