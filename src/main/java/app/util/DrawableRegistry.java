/*
 * Declares a two-method contract for registering and unregistering a non-null Drawable with
 * whatever implements it.
 */
package app.util;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

/**
 * 添加、移除Drawable
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public interface DrawableRegistry {

    void add(@NonNull Drawable drawable);

    void remove(@NonNull Drawable drawable);

}
