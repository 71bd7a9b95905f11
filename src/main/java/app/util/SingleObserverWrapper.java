/*
 * Relays a Single's success or error to another observer while parking the upstream Disposable in
 * a caller-owned AtomicReference, through which the caller can dispose it.
 */
package app.util;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Forwards success and error to the downstream observer and stores the upstream
 * disposable in the shared reference.
 */
public final class SingleObserverWrapper<T> implements SingleObserver<T> {

  public final SingleObserver<? super T> downstream;

  public final AtomicReference<Disposable> disposable;

  public SingleObserverWrapper(AtomicReference<Disposable> disposable, SingleObserver<? super T> downstream) {
    this.disposable = disposable;
    this.downstream = downstream;
  }

  @Override
  public void onError(Throwable e) {
    downstream.onError(e);
  }

  @Override
  public void onSubscribe(Disposable d) {
    // replace leaves any previous value undisposed; if the reference already holds the disposed
    // marker, d is disposed at once.
    DisposableHelper.replace(disposable, d);
  }

  @Override
  public void onSuccess(T t) {
    downstream.onSuccess(t);
  }
}
