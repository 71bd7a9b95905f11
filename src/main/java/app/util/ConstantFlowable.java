package app.util;

public final class ConstantFlowable<T> extends Flowable<T> implements ScalarCallable<T> {
    private final T value;

    public ConstantFlowable(T value) {
        this.value = value;
    }

    @Override
    public T call() {
        return this.value;
    }

    @Override
    public void subscribeActual(Subscriber<? super T> s) {
        s.onSubscribe(new ScalarSubscription<>(s, this.value));
    }
}
