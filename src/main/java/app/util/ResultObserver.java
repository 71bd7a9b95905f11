package app.util;

public interface ResultObserver<T> {
    void onSubscribe(@NonNullAnnotation Disposable subscription);

    void onSuccess(@NonNullAnnotation T result);

    void onError(@NonNullAnnotation Throwable error);
}
