package app.util;

import io.reactivex.Flowable;

/**
 * RxJava's package-private AbstractFlowableWithUpstream: a Flowable over an upstream source.
 */
public abstract class AbstractObservable<T, U> extends Flowable<U> {

    protected final Flowable<T> source;

    public AbstractObservable(Flowable<T> source) {
        this.source = source;
    }
}
