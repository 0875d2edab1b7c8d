package es.brinora.slide_bishop;

import android.util.Log;

/**
 * Stateless shared instance; logs the failure with its stack trace.
 */
final class WriteFailureListener implements f.c.b.b.i.d_2 {
    public static final WriteFailureListener INSTANCE = new WriteFailureListener();

    @Override
    public final void a(Exception e) {
        Log.e(MainActivity.logTag.getTag(), "Error adding document", e);

    }
}
