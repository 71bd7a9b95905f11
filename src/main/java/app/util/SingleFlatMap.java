/*
 * Turns a Maybe into a Single: FlatMapSingleObserver receives the source's value, applies the
 * mapper to get a SingleSource, and subscribes ResumeSingleObserver to it, which relays that
 * Single's result downstream. Source errors pass straight through, and an empty source becomes a
 * NoSuchElementException. FlatMapSingleObserver is itself an AtomicReference holding the active
 * Disposable, first the Maybe's and then the inner Single's, so the one handle given downstream
 * cancels whichever stage is running.
 */
package app.util;

import io.reactivex.MaybeObserver;
import io.reactivex.MaybeSource;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Function;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.functions.ObjectHelper;
import java.util.NoSuchElementException;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Maps the success value of the source Maybe onto a Single and
 * relays its result downstream. An empty source signals NoSuchElementException.
 *
 * @param <T> the value type of the Maybe source
 * @param <R> the result type of the mapper
 */
public final class SingleFlatMap<T, R> extends Single<R> {

    public final MaybeSource<T> source;

    public final Function<? super T, ? extends SingleSource<? extends R>> mapper;


    public SingleFlatMap(MaybeSource<T> source, Function<? super T, ? extends SingleSource<? extends R>> mapper) {
        this.source = source;
        this.mapper = mapper;
    }

    @Override
    public void subscribeActual(SingleObserver<? super R> observer) {
        source.subscribe(new FlatMapSingleObserver<>(observer, mapper));
    }

    public static final class FlatMapSingleObserver<T, R>
            extends AtomicReference<Disposable> implements MaybeObserver<T>, Disposable {

        /**
         * Needed because AtomicReference is Serializable.
         */
        private static final long serialVersionUID = 4827726964688405508L;

        public final SingleObserver<? super R> downstream;

        public final Function<? super T, ? extends SingleSource<? extends R>> mapper;

        public FlatMapSingleObserver(SingleObserver<? super R> downstream,
                              Function<? super T, ? extends SingleSource<? extends R>> mapper) {
            this.downstream = downstream;
            this.mapper = mapper;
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
            // setOnce refuses a second Disposable, so downstream receives onSubscribe exactly
            // once, with this observer as its handle.
            if (DisposableHelper.setOnce(this, d)) {
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onSuccess(final T value) {
            SingleSource<? extends R> mappedSingleSource;
            try {
                // A null mapper result becomes a NullPointerException with this message and goes
                // to onError like an exception thrown by the mapper.
                mappedSingleSource = ObjectHelper.requireNonNull(mapper.apply(value), "The mapper returned a null SingleSource");
            } catch (Throwable e) {
                // Fatal errors such as VirtualMachineError are rethrown rather than delivered
                // downstream.
                Exceptions.throwIfFatal(e);
                onError(e);
                return;
            }

            // If downstream disposed while the mapper ran, the inner Single is never subscribed.
            if (!isDisposed()) {
                // Passing this as the upstream reference lets the inner Single's Disposable take
                // the Maybe's place in the slot.
                mappedSingleSource.subscribe(new ResumeSingleObserver<>(this, downstream));
            }
        }

        @Override
        public void onError(Throwable e) {
            downstream.onError(e);
        }

        @Override
        public void onComplete() {
            // A Single must end with a value or an error, so an empty Maybe is reported as
            // NoSuchElementException.
            downstream.onError(new NoSuchElementException());
        }
    }

    public static final class ResumeSingleObserver<R> implements SingleObserver<R> {

        public final AtomicReference<Disposable> upstream;

        public final SingleObserver<? super R> downstream;

        public ResumeSingleObserver(AtomicReference<Disposable> upstream, SingleObserver<? super R> downstream) {
            this.upstream = upstream;
            this.downstream = downstream;
        }

        @Override
        public void onSubscribe(final Disposable d) {
            // replace swaps in the inner Disposable without disposing the finished Maybe's; if the
            // slot was already disposed, the new one is disposed at once.
            DisposableHelper.replace(upstream, d);
        }

        @Override
        public void onSuccess(final R t) {
            // The inner result goes downstream directly, with no disposed check here.
            downstream.onSuccess(t);
        }

        @Override
        public void onError(Throwable e) {
            downstream.onError(e);
        }
    }
}
