/*
 * Maps each item with mapper and forwards the result downstream; a NullPointerException is
 * rethrown, while other non-fatal errors from mapping or forwarding go to RxJavaPlugins.onError.
 */
package app.util;

public final class MappingObserver extends BaseSubscriber {

  public final Subscriber downstream;

  public final Function mapper;

  public MappingObserver(Subscriber downstream, Function mapper) {
    this.downstream = downstream;
    this.mapper = mapper;
  }

  @Override
  public void onNext(Item item) {
    try {
      Item child = mapper.apply(item);
      downstream.onNext(child);
    } catch (NullPointerException e1) {
      throw e1;
    } catch (Throwable e2) {
      Exceptions.throwIfFatal(e2);
      RxJavaPlugins.onError(e2);
    }
  }
}
