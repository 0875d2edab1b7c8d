/*
 * Wraps an observer for SingleLiveEvent. A change is passed on only if it switches the event's
 * pending flag atomically from true to false, so one setValue reaches one wrapper only once.
 */
package es.brinora.slide_bishop;

import androidx.lifecycle.Observer;

final class SingleEventObserver<T> implements Observer<T> {
    final SingleLiveEvent outer;

    final Observer observer;


    SingleEventObserver(SingleLiveEvent outerClass, Observer observer) {
        this.outer = outerClass;
        this.observer = observer;
    }

    @Override
    public final void onChanged(T t) {
        if (SingleLiveEvent.getPending(this.outer).compareAndSet(true, false)) {
            this.observer.onChanged(t);
        }
    }
}
