/*
 * Flowable that hands each subscriber a ScalarSubscription carrying one fixed value. Because it
 * implements ScalarCallable, RxJava operators can read the value directly through call() instead
 * of subscribing.
 */
package app.util;

import io.reactivex.Flowable;
import io.reactivex.internal.fuseable.ScalarCallable;
import io.reactivex.internal.subscriptions.ScalarSubscription;
import org.reactivestreams.Subscriber;

public final class ConstantFlowable<T> extends Flowable<T> implements ScalarCallable<T> {
    private final T value;

    public ConstantFlowable(T value) {
        this.value = value;
    }

    @Override
    public T call() {
        return this.value;
    }

    @Override
    public void subscribeActual(Subscriber<? super T> s) {
        s.onSubscribe(new ScalarSubscription<>(s, this.value));
    }
}
