// Stand-in for android.arch.lifecycle:livedata-core (not served): holds a value and hands each new one to its
// observers; a lifecycle-bound observer gets values only while its owner is at least STARTED and is removed
// when the owner is DESTROYED; postValue reaches the main thread through a main-looper Handler.
package android.arch.lifecycle;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class LiveData<T> {
    private static final Object NOT_SET = new Object();

    private final Map<Observer<? super T>, Wrapper> observers = new LinkedHashMap<>();
    private final Object lock = new Object();
    private Object data = NOT_SET;
    private Object pending = NOT_SET;
    private int version = -1;
    private int activeCount;
    private Handler mainHandler;

    private final Runnable postRunnable = new Runnable() {
        @SuppressWarnings("unchecked")
        @Override
        public void run() {
            Object value;
            synchronized (lock) {
                value = pending;
                pending = NOT_SET;
            }
            setValue((T) value);
        }
    };

    /**
     * The library throws when observe, removeObserver or setValue run off the main thread, but
     * this stub checks no thread at all.
     */
    public void observe(LifecycleOwner owner, Observer<? super T> observer) {
        if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            return;
        }
        Wrapper existing = observers.get(observer);
        if (existing != null) {
            if (!existing.isAttachedTo(owner)) {
                throw new IllegalArgumentException("Cannot add the same observer with different lifecycles");
            }
            return;
        }
        BoundWrapper wrapper = new BoundWrapper(owner, observer);
        observers.put(observer, wrapper);
        owner.getLifecycle().addObserver(wrapper);
    }

    public void removeObserver(Observer<? super T> observer) {
        Wrapper removed = observers.remove(observer);
        if (removed == null) {
            return;
        }
        removed.detach();
        removed.activeStateChanged(false);
    }

    protected void postValue(T value) {
        boolean post;
        synchronized (lock) {
            post = pending == NOT_SET;
            pending = value;
        }
        if (post) {
            synchronized (lock) {
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
                mainHandler.post(postRunnable);
            }
        }
    }

    protected void setValue(T value) {
        version++;
        data = value;
        dispatch(null);
    }

    @SuppressWarnings("unchecked")
    public T getValue() {
        return data == NOT_SET ? null : (T) data;
    }

    protected void onActive() {
    }

    protected void onInactive() {
    }

    public boolean hasObservers() {
        return !observers.isEmpty();
    }

    public boolean hasActiveObservers() {
        return activeCount > 0;
    }

    /**
     * The library's LiveData guards against a value set during a dispatch and restarts its pass
     * with the newest value, but here a nested setValue dispatches at once, inside the pass
     * already running.
     */
    private void dispatch(Wrapper only) {
        if (only != null) {
            considerNotify(only);
            return;
        }
        for (Wrapper w : new ArrayList<>(observers.values())) {
            if (observers.get(w.observer) == w) {
                considerNotify(w);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void considerNotify(Wrapper w) {
        if (!w.active) {
            return;
        }
        if (!w.shouldBeActive()) {
            w.activeStateChanged(false);
            return;
        }
        if (w.lastVersion >= version) {
            return;
        }
        w.lastVersion = version;
        w.observer.onChanged((T) data);
    }

    private class Wrapper {
        final Observer<? super T> observer;
        boolean active;
        int lastVersion = -1;

        Wrapper(Observer<? super T> observer) {
            this.observer = observer;
        }

        boolean shouldBeActive() {
            return true;
        }

        boolean isAttachedTo(LifecycleOwner owner) {
            return false;
        }

        void detach() {
        }

        void activeStateChanged(boolean newActive) {
            if (newActive == active) {
                return;
            }
            active = newActive;
            boolean wasInactive = activeCount == 0;
            activeCount += active ? 1 : -1;
            if (wasInactive && active) {
                onActive();
            }
            if (activeCount == 0 && !active) {
                onInactive();
            }
            if (active) {
                dispatch(this);
            }
        }
    }

    private class BoundWrapper extends Wrapper implements GenericLifecycleObserver {
        final LifecycleOwner owner;

        BoundWrapper(LifecycleOwner owner, Observer<? super T> observer) {
            super(observer);
            this.owner = owner;
        }

        @Override
        boolean shouldBeActive() {
            return owner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED);
        }

        @Override
        public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
            if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
                removeObserver(observer);
                return;
            }
            activeStateChanged(shouldBeActive());
        }

        @Override
        boolean isAttachedTo(LifecycleOwner o) {
            return owner == o;
        }

        @Override
        void detach() {
            owner.getLifecycle().removeObserver(this);
        }
    }
}
