package es.brinora.slide_bishop;

final class SingleEventObserver<T> implements androidx.lifecycle.z<T> {
    final SingleLiveEvent outer;

    final androidx.lifecycle.z observer;


    SingleEventObserver(SingleLiveEvent outerClass, androidx.lifecycle.z observer) {
        this.outer = outerClass;
        this.observer = observer;
    }

    @Override
    public final void a(T t) {
        // compareAndSet clears the flag atomically, so only the first wrapper to see it forwards
        // the value.
        if (SingleLiveEvent.getPending(this.outer).compareAndSet(true, false)) {
            this.observer.a(t);
        }
    }
}
