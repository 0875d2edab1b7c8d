package es.brinora.slide_bishop;

import android.util.Log;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A value set through b(T) reaches at most one wrapped observer, once.
 */
public final class SingleLiveEvent<T> extends androidx.lifecycle.y<T> {
    private final AtomicBoolean pending = new AtomicBoolean(false);

    static {
        new EmptyConstructorHelper(null);
    }

    @Override
    public void a(androidx.lifecycle.q lifecycleOwner, androidx.lifecycle.z<? super T> observer) {
        if (b()) {
            Log.w("SingleLiveEvent", "Multiple observers registered but only one will be notified of changes.");
        }
        super.a(lifecycleOwner, new SingleEventObserver(this, observer));
    }

    @Override
    public void b(T t) {
        // Must be set before super.b(t) so the wrapping observer finds it true.
        this.pending.set(true);
        super.b(t);
    }

    /**
     * Sends null as a payload-free event.
     */
    public final void sendNull() {
        this.b(null);
    }

    public static final AtomicBoolean getPending(SingleLiveEvent singleLiveEvent){
        return singleLiveEvent.pending;
    }
}
