/*
 * Relays the source Maybe's success or error downstream; if the source completes empty, it
 * subscribes to the fallback and relays whatever the fallback signals, including an empty
 * completion. SwitchIfEmptyObserver is an AtomicReference holding the active Disposable, first the
 * source's and then the fallback's, so the single handle given downstream cancels whichever is
 * running.
 */
package app.util;

import io.reactivex.MaybeObserver;
import io.reactivex.MaybeSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Switches to the other source if the main source is empty.
 *
 * @param <T> the value type
 */
public final class SwitchIfEmptyMaybe<T> extends AbstractMaybeWithUpstream<T, T> {

    public final MaybeSource<? extends T> fallback;


    public SwitchIfEmptyMaybe(MaybeSource<T> source, MaybeSource<? extends T> fallback) {
        super(source);
        this.fallback = fallback;
    }

    @Override
    public void subscribeActual(MaybeObserver<? super T> observer) {
        source.subscribe(new SwitchIfEmptyObserver<>(observer, fallback));
    }

    public static final class SwitchIfEmptyObserver<T> extends AtomicReference<Disposable>
            implements MaybeObserver<T>, Disposable {
        /**
         * Needed because AtomicReference is Serializable.
         */
        private static final long serialVersionUID = -2223459372976438024L;

        public final MaybeObserver<? super T> downstream;

        public final MaybeSource<? extends T> fallback;

        public SwitchIfEmptyObserver(MaybeObserver<? super T> downstream, MaybeSource<? extends T> fallback) {
            this.downstream = downstream;
            this.fallback = fallback;
        }

        @Override
        public boolean isDisposed() {
            return DisposableHelper.isDisposed(get());
        }

        @Override
        public void dispose() {
            DisposableHelper.dispose(this);
        }

        @Override
        public void onSubscribe(final Disposable d) {
            // setOnce refuses a second Disposable, so downstream gets onSubscribe once with this
            // observer as its handle.
            if (DisposableHelper.setOnce(this, d)) {
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onSuccess(final T t) {
            downstream.onSuccess(t);
        }

        @Override
        public void onError(Throwable e) {
            downstream.onError(e);
        }

        @Override
        public void onComplete() {
            Disposable d = get();
            // Clearing the slot to null lets FallbackObserver's setOnce install the fallback's
            // Disposable; if downstream already disposed, or disposes concurrently so the compare
            // fails, the fallback is never subscribed.
            if (d != DisposableHelper.DISPOSED && compareAndSet(d, null)) {
                fallback.subscribe(new FallbackObserver<>(downstream, this));
            }
        }

        public static final class FallbackObserver<T> implements MaybeObserver<T> {

            public final MaybeObserver<? super T> downstream;

            public final AtomicReference<Disposable> parent;

            public FallbackObserver(MaybeObserver<? super T> downstream, AtomicReference<Disposable> parent) {
                this.downstream = downstream;
                this.parent = parent;
            }

            @Override
            public void onSubscribe(final Disposable d) {
                // If the parent was disposed after the slot was cleared, setOnce finds it disposed
                // and disposes this Disposable immediately.
                DisposableHelper.setOnce(parent, d);
            }

            @Override
            public void onSuccess(final T t) {
                downstream.onSuccess(t);
            }

            @Override
            public void onError(Throwable e) {
                downstream.onError(e);
            }

            @Override
            public void onComplete() {
                // An empty fallback makes the whole Maybe complete empty.
                downstream.onComplete();
            }
        }
    }

}
