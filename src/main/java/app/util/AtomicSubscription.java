package app.util;

import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.subscriptions.SubscriptionHelper;
import org.reactivestreams.Subscription;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

/**
 * 托管的Subscription和Disposable容器，支持取消（和取代）和请求完成前的请求累积。
 */
public final class AtomicSubscription extends AtomicLong implements Subscription, Disposable {

    private static final long serialVersionUID = 7028635084060361255L;

    public final AtomicReference<Disposable> resource = new AtomicReference<Disposable>();

    public final AtomicReference<Subscription> subscription = new AtomicReference<Subscription>();

    /**
     * Constructs the empty container
     */
    public AtomicSubscription() {
    }

    /**
     * Use this to update the deferred Disposable instance to the given next value.
     * 使用此选项可将延迟的 Disposable 实例更新为给定的下一个值。
     * @param next the next Disposable to set, null allowed
     * @return true if successful, false if this subscription has been cancelled
     * while setting the new value.
     */
    public boolean replaceResource(Disposable next) {
        return DisposableHelper.replace(resource, next);
    }

    /**
     * Use this to update the deferred Disposable instance to the given next value.
     * 使用此选项可将延迟的 Disposable 实例更新为给定的下一个值。
     * @param next the next Disposable to set, null allowed
     * @return true if successful, false if this subscription has been cancelled
     * while setting the new value.
     */
    public boolean setResource(Disposable next) {
        return DisposableHelper.set(resource, next);
    }

    /**
     * Sets the target Subscription
     * 设置目标Subscription
     * @param next the new Subscription
     */
    public void setSubscription(Subscription next) {
        SubscriptionHelper.deferredSetOnce(subscription, this, next);
    }

    /**
     * Cancels the deferred container and the first (active) Subscription in it.
     * 取消延迟容器和其中的第一个（活动）订阅。
     */
    @Override
    public void cancel() {
        dispose();
    }

    /**
     * Cancels the deferred container and the first (active) Subscription in it.
     * 取消延迟容器和其中的第一个（活动）订阅。
     */
    @Override
    public void dispose() {
        SubscriptionHelper.cancel(subscription);
        DisposableHelper.dispose(resource);
    }

    /**
     * Returns true if this container has been cancelled.
     * 如果此容器已被取消，则返回true。
     * @return true if this container has been cancelled
     */
    @Override
    public boolean isDisposed() {
        return subscription.get() == SubscriptionHelper.CANCELLED;
    }

    /**
     * Requests more items on the currently active Subscription.
     * 在当前活动的Subscription上请求更多项目。
     * @param n the request amount, positive
     */
    @Override
    public void request(long n) {
        SubscriptionHelper.deferredRequest(subscription, this, n);
    }

    /**
     * Constructs a Disposables container with the given initial resource.
     * 使用给定的初始资源构造一个 Disposables 容器。
     * @param resource the initial resource.
     */
    public AtomicSubscription(Disposable resource) {
        this();
        this.resource.lazySet(resource);
    }
}
