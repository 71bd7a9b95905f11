/* Stand-in for the SmartSwipe library (not available here): the consumer that handles a wrapper's swipes (type only). */
package com.billy.android.swipe;

public abstract class SwipeConsumer {
}
