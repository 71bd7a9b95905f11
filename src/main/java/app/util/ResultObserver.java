/*
 * Observer for a single-result operation: it receives a Disposable on subscribe, then either the
 * result or an error.
 */
package app.util;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

public interface ResultObserver<T> {
    void onSubscribe(@NonNull Disposable subscription);

    void onSuccess(@NonNull T result);

    void onError(@NonNull Throwable error);
}
