/*
 * Holds a Reactive Streams Subscription through BaseSubscriber and supplies its cancel step, which
 * calls cancel() on the subscription passed in.
 */
package app.util;

import io.reactivex.annotations.NonNull;
import org.reactivestreams.Subscription;

public final class CancelSubscriber extends BaseSubscriber<Subscription> {
    private static final long serialVersionUID = -707001650852963139L;

    public CancelSubscriber(Subscription source){
        super(source);
    }

    @Override
    public void cancel(@NonNull Subscription subscription){
        subscription.cancel();
    }
}
