/*
 * Base activity that keeps one live instance per concrete class. onCreate finishes any earlier
 * instance recorded in a static map of weak references, and onDestroy clears the entry only while
 * it still points to this instance. It also reads a boolean extra into fromClean and offers a
 * start-for-result helper with a fade transition.
 */
package com.app.booster.ui.similar_image;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.app.booster.R;
import com.app.booster.base.BaseActivity;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import app.util.StringDecoder;

public abstract class SingleActivity extends BaseActivity {
    // Keeps at most one live instance per activity class; a new instance finishes the previous one
    private static HashMap<String, WeakReference<SingleActivity>> activityRegistry = new HashMap<>();

    public static final String KEY_IS_CLEAN = StringDecoder.decode("");
    public static final String EXTRA_HAS_ANIM = StringDecoder.decode("");
    /**
     * The runtime subclass name, so each subclass gets its own registry slot.
     */
    private final String className = getClass().getName();
    public boolean fromClean = false;

    private SingleActivity getActiveInstance(String key) {
        WeakReference<SingleActivity> ref = activityRegistry.get(key);
        return ref == null ? null : ref.get();
    }

    public final void applyFadeTransition() {
        super.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.fromClean = getIntent().getBooleanExtra(KEY_IS_CLEAN, false);
        Activity activity = getActiveInstance(this.className);
        if (activity != null) {
            activity.finish();
        }
        activityRegistry.put(this.className, new WeakReference<>(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // If A1 is replaced by A2, A1's later onDestroy finds A2 registered and leaves the entry
        // alone.
        if (getActiveInstance(this.className) == this) {
            activityRegistry.remove(this.className);
        }
    }

    public void startActivityForResultWithAnim(Intent intent, int requestCode) {
        // The extra is added before the start, and the fade is applied right after it.
        intent.putExtra(EXTRA_HAS_ANIM, true);
        startActivityForResult(intent, requestCode);
        applyFadeTransition();
    }
}
