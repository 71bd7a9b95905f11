package app.util;

import io.reactivex.Maybe;
import io.reactivex.MaybeSource;

/**
 * RxJava's package-private AbstractMaybeWithUpstream: a Maybe over an upstream source.
 */
public abstract class AbstractMaybeWithUpstream<T, R> extends Maybe<R> {

    protected final MaybeSource<T> source;

    public AbstractMaybeWithUpstream(MaybeSource<T> source) {
        this.source = source;
    }
}
