/*
 * Keeps a nullable Boolean state alongside the base checked flag. true and false map to checked
 * and unchecked; null shows as unchecked at half opacity. A click reaches toggle, which moves null
 * or false to true and true to false, and then tells the listener. setState changes the state
 * silently.
 */
package com.app.booster.view.indeterminatable;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;

/**
 * A check box with a third, indeterminate state (null): some but not all items checked.
 */
public class IndeterminateCheckBox extends AppCompatCheckBox {

    public interface OnStateChangedListener {
        void onStateChanged(IndeterminateCheckBox checkBox, @Nullable Boolean state);
    }

    /**
     * Starts as false to match the base check box's unchecked default.
     */
    private Boolean state = false;
    private OnStateChangedListener listener;

    public IndeterminateCheckBox(Context context) {
        super(context);
    }

    public IndeterminateCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IndeterminateCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        this.listener = listener;
    }

    @Nullable
    public Boolean getState() {
        return state;
    }

    /** Sets the state without telling the listener. */
    public void setState(@Nullable Boolean state) {
        this.state = state;
        super.setChecked(state != null && state);
        setAlpha(state == null ? 0.5f : 1f);
    }

    @Override
    public void toggle() {
        // null counts as not checked, so tapping an indeterminate box makes it true.
        Boolean next = state == null || !state;
        setState(next);
        if (listener != null) {
            listener.onStateChanged(this, next);
        }
    }
}
