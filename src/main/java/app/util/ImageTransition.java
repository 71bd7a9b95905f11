package app.util;

import com.bumptech.glide.request.transition.Transition;

/**
 * Glide's image transition under the project's name (its target is Transition.ViewAdapter).
 */
public interface ImageTransition<R> extends Transition<R> {
}
