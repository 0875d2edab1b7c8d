/*
 * Shared failure listener for a Play services write. It logs the exception at error level under
 * the tag from MainActivity.analytics.
 */
package es.brinora.slide_bishop;

import android.util.Log;

final class WriteFailureListener implements com.google.android.gms.tasks.OnFailureListener {
    public static final WriteFailureListener INSTANCE = new WriteFailureListener();

    @Override
    public final void onFailure(Exception e) {
        Log.e(MainActivity.analytics.getTag(), "Error adding document", e);

    }
}
