/*
 * A queued ad job that remembers a SyncFLAdLoader and, optionally, the activity, container and
 * NativeAdWrapper to show into. When it runs, it loads into the activity if that activity still
 * exists. If the activity is gone, it reports an error through the loader. If the job was built
 * without an activity, it calls loadAd3. As an Observable it forwards each lifecycle event of the
 * loader's LifecycleOwner to its observers, which can then read getLifecycleState. Only the
 * four-argument constructor subscribes to that lifecycle.
 */
package com.fl.ad;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import java.lang.ref.WeakReference;
import java.util.Observable;

import app.util.AdError;
import app.util.NativeAdWrapper;
import app.util.StringDecoder;

public class AdTask extends Observable implements Runnable, LifecycleObserver {
    private static final String label = StringDecoder.decode("");

    private NativeAdWrapper callback;
    private boolean withActivity;
    /**
     * Held weakly so that a queued task does not keep a finished Activity in memory; run checks
     * whether it has been collected.
     */
    private WeakReference<Activity> activityRef;
    private ViewGroup container;
    private SyncFLAdLoader loader;

    public AdTask(SyncFLAdLoader loader) {
        this.loader = loader;
        withActivity = false;
    }

    public AdTask(SyncFLAdLoader loader, Activity activity, ViewGroup container, NativeAdWrapper callback) {
        this.loader = loader;
        activityRef = new WeakReference<>(activity);
        this.container = container;
        this.callback = callback;
        withActivity = true;
        // Lifecycle registration happens only here, so tasks made with the one-argument
        // constructor never notify their observers.
        LifecycleOwner lifecycleOwner = loader.getLifecycleOwner();
        if (lifecycleOwner != null) {
            lifecycleOwner.getLifecycle().addObserver(this);
        }
    }

    public SyncFLAdLoader getLoader() {
        return loader;
    }

    public Lifecycle.State getLifecycleState() {
        LifecycleOwner lifecycleOwner = loader.getLifecycleOwner();
        if (lifecycleOwner != null) {
            return lifecycleOwner.getLifecycle().getCurrentState();
        }
        // A loader with no LifecycleOwner is reported as DESTROYED.
        return Lifecycle.State.DESTROYED;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_ANY)
    public void onAny() {
        // setChanged is required because Observable.notifyObservers does nothing unless the
        // changed flag is set; no argument is passed, so observers must ask getLifecycleState for
        // the new state.
        setChanged();
        notifyObservers();
    }

    @Override
    public void run() {
        if (withActivity) {
            Activity activity = activityRef.get();
            if (activity != null) {
                // The activity is re-read from the weak reference at run time, because it may have
                // been collected after the task was queued.
                loader.loadInto(activity, container, callback);
            }
            else {
                loader.notifyError(new AdError(StringDecoder.decode("")));
            }
        }
        else {
            loader.loadAd3();
        }
    }

    @Override
    public String toString() {
        // The hash code is printed in hexadecimal, which tells task instances apart in logs.
        return this.getClass().getSimpleName()
                + StringDecoder.decode("")
                + Integer.toString(hashCode(), 16)
                + StringDecoder.decode("")
                + loader
                + StringDecoder.decode("")
                + withActivity
                + StringDecoder.decode("");
    }
}
