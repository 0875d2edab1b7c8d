/*
 * Coroutine exception handler: on any uncaught coroutine failure it logs, sets the billing state
 * and the activity's displayed state to the same value, then prints the stack trace.
 */
package es.brinora.slide_bishop;

import android.util.Log;

import es.brinora.slide_bishop.billingrepo.coroutines.BillingRepository;
import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineExceptionHandler;

public final class CoroutineErrorHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    final MainActivity activity;
    public CoroutineErrorHandler(CoroutineContext.Key<?> key, MainActivity activity) {
        super(key);
        this.activity = activity;
    }

    @Override
    public void handleException(CoroutineContext context, Throwable exception)
    {
        String TAG = "ERROR_TAG";
        Log.d(TAG, "It will catch error here");
        Log.e(MainActivity.analytics.getTag(), "Current data: null");
        // Both BillingRepository.state and the activity get 5, so the stored billing state and the
        // screen agree.
        BillingRepository.state = 5;
        this.activity.updateState(5, true, false);
        exception.printStackTrace();
    }
}
