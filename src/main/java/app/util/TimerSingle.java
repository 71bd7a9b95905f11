/*
 * Single that emits 0L once, after the delay, on the given scheduler. TimerDisposable is both the
 * scheduled task and the observer's handle. It holds the scheduler's Disposable in its atomic
 * reference, so a dispose from the observer cancels the pending run.
 */
package app.util;

import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

public final class TimerSingle extends Single<Long> {

    public final long delay;
    public final TimeUnit unit;
    public final Scheduler scheduler;

    public TimerSingle(long delay, TimeUnit unit, Scheduler scheduler) {
        this.delay = delay;
        this.unit = unit;
        this.scheduler = scheduler;
    }

    @Override
    public void subscribeActual(SingleObserver<? super Long> s) {
        TimerDisposable disposable = new TimerDisposable(s);
        // onSubscribe comes before scheduling so the observer already holds a handle, even if it
        // disposes at once.
        s.onSubscribe(disposable);
        Disposable d = this.scheduler.scheduleDirect(disposable, this.delay, this.unit);
        disposable.setResource(d);
    }

    public static final class TimerDisposable extends AtomicReference<Disposable> implements Disposable, Runnable {
        private static final long serialVersionUID = 2875964065294031672L;
        public final SingleObserver<? super Long> observer;

        public TimerDisposable(SingleObserver<? super Long> observer) {
            this.observer = observer;
        }

        public void setResource(Disposable d) {
            // replace disposes the incoming task at once if this holder was already disposed,
            // which covers a dispose that arrives between onSubscribe and setResource.
            DisposableHelper.replace(this, d);
        }

        public void dispose() {
            DisposableHelper.dispose(this);
        }

        public boolean isDisposed() {
            return DisposableHelper.isDisposed(this.get());
        }

        public void run() {
            this.observer.onSuccess(0L);
        }
    }
}
