package es.brinora.slide_bishop;

import android.util.Log;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A value set through setValue(T) reaches at most one wrapped observer, once.
 */
public final class SingleLiveEvent<T> extends MutableLiveData<T> {
    private final AtomicBoolean pending = new AtomicBoolean(false);

    static {
        new EmptyConstructorHelper(null);
    }

    @Override
    public void observe(LifecycleOwner lifecycleOwner, Observer<? super T> observer) {
        if (hasActiveObservers()) {
            Log.w("SingleLiveEvent", "Multiple observers registered but only one will be notified of changes.");
        }
        super.observe(lifecycleOwner, new SingleEventObserver(this, observer));
    }

    @Override
    public void setValue(T t) {
        // Must be set before super.setValue(t) so the wrapping observer finds it true.
        this.pending.set(true);
        super.setValue(t);
    }

    /**
     * Sends null as a payload-free event.
     */
    public final void sendNull() {
        this.setValue(null);
    }

    public static final AtomicBoolean getPending(SingleLiveEvent singleLiveEvent){
        return singleLiveEvent.pending;
    }
}
