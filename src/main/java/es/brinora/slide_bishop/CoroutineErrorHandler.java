package es.brinora.slide_bishop;

import android.util.Log;

import es.brinora.slide_bishop.billingrepo.coroutines.BillingRepository;
import kotlinx.coroutines.CoroutineExceptionHandler;

/**
 * Handles any uncaught coroutine exception by forcing billing state 5.
 */
public final class CoroutineErrorHandler extends j.y.a implements CoroutineExceptionHandler {
    final MainActivity activity;
    public CoroutineErrorHandler(j.y.m key, MainActivity activity) {
        super(key);
        this.activity = activity;
    }

    @Override
    public void handleException(j.y.o context, Throwable exception)
    {
        String TAG = "ERROR_TAG";
        Log.d(TAG, "It will catch error here");
        Log.e((MainActivity.Companion).getTag(), "Current data: null");
        // The repository state and the activity are both set to 5, so they show the same state
        // after a failure.
        BillingRepository.state = 5;
        this.activity.updateState(5, true, false);
        exception.printStackTrace();
    }
}
