package app.util;

/**
 * RxJava's Disposable under the project's name.
 */
public interface Disposable extends io.reactivex.disposables.Disposable {
}
