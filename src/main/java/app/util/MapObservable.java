/*
 * Applies a mapper to every item of a Flowable, in the manner of RxJava's map operator, including
 * queue fusion. subscribeActual chooses MapConditionalSubscriber when the downstream is a
 * ConditionalSubscriber, so its tryOnNext answers pass through; otherwise it uses MapSubscriber.
 * Both subscribers map pushed items in onNext and pulled items in poll once fusion is established.
 * A null mapper result becomes a NullPointerException. Any mapper exception goes to fail, which
 * cancels the upstream and signals onError downstream.
 */
package app.util;

import io.reactivex.Flowable;
import io.reactivex.annotations.Nullable;
import io.reactivex.functions.Function;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.fuseable.ConditionalSubscriber;
import io.reactivex.internal.subscribers.BasicFuseableConditionalSubscriber;
import io.reactivex.internal.subscribers.BasicFuseableSubscriber;
import org.reactivestreams.Subscriber;

public final class MapObservable<T, U> extends AbstractObservable<T, U> {
    public final Function<? super T, ? extends U> mapper;

    public static final class MapSubscriber<T, U> extends BasicFuseableSubscriber<T, U> {

        public final Function<? super T, ? extends U> mapper;
        public MapSubscriber(Subscriber<? super U> actual, Function<? super T, ? extends U> mapper) {
            super(actual);
            this.mapper = mapper;
        }

        @Override
        public void onNext(T wv) {
            if (done) {
                return;
            }
            // In fused async mode the real item sits in the upstream queue. onNext only signals
            // with null, and the downstream then pulls the mapped value through poll.
            if (sourceMode != 0) {
                downstream.onNext(null);
                return;
            }

            U v;

            try {
                v = ObjectHelper.requireNonNull(mapper.apply(wv), "The mapper function returned a null value.");
            } catch (Throwable ex) {
                fail(ex);
                return;
            }
            downstream.onNext(v);

        }

        @Nullable
        @Override
        public U poll() throws Exception {
            // Maps each polled item. A null from the queue means it is empty and is returned as
            // is, without calling the mapper.
            T t = qs.poll();
            return t != null ? ObjectHelper.requireNonNull(mapper.apply(t), "The mapper function returned a null value.") : null;
        }

        @Override
        public int requestFusion(int mode) {
            // transitiveBoundaryFusion refuses fusion requests that carry the thread-boundary
            // flag. Otherwise the mapper could run on the consumer's thread instead of the
            // producer's.
            return transitiveBoundaryFusion(mode);
        }
    }
    public static final class MapConditionalSubscriber<T, U> extends BasicFuseableConditionalSubscriber<T, U> {

        public final Function<? super T, ? extends U> mapper;
        public MapConditionalSubscriber(ConditionalSubscriber<? super U> actual,
                                        Function<? super T, ? extends U> mapper) {
            super(actual);
            this.mapper = mapper;
        }

        @Override
        public void onNext(T wv) {
            if (done) {
                return;
            }

            // This handles the fused async mode the same way as MapSubscriber.onNext.
            if (sourceMode != 0) {
                downstream.onNext(null);
                return;
            }

            U v;

            try {
                v = ObjectHelper.requireNonNull(mapper.apply(wv), "The mapper function returned a null value.");
            } catch (Throwable ex) {
                fail(ex);
                return;
            }

            downstream.onNext(v);
        }

        @Override
        public boolean tryOnNext(T wv) {
            if (done) {
                return false;
            }

            U v;

            try {
                v = ObjectHelper.requireNonNull(mapper.apply(wv), "The mapper function returned a null value.");
            } catch (Throwable ex) {
                fail(ex);
                return true;
            }

            return downstream.tryOnNext(v);
        }

        @Nullable
        @Override
        public U poll() throws Exception {
            T t = qs.poll();
            return t != null ? ObjectHelper.requireNonNull(mapper.apply(t), "The mapper function returned a null value.") : null;
        }

        @Override
        public int requestFusion(int mode) {
            return transitiveBoundaryFusion(mode);
        }
    }

    public MapObservable(Flowable<T> source, Function<? super T, ? extends U> mapper) {
        super(source);
        this.mapper = mapper;
    }

    @Override
    public void subscribeActual(Subscriber<? super U> s) {
        if (s instanceof ConditionalSubscriber) {
            source.subscribe(new MapConditionalSubscriber<>((ConditionalSubscriber<? super U>) s, mapper));
        } else {
            source.subscribe(new MapSubscriber<>(s, mapper));
        }
    }
}
