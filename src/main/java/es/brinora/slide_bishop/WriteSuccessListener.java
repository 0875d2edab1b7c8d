/*
 * Shared success listener for a Play services write. It logs a fixed message at error level under
 * the tag from MainActivity.analytics.
 */
package es.brinora.slide_bishop;

import android.util.Log;

final class WriteSuccessListener<TResult> implements com.google.android.gms.tasks.OnSuccessListener<Void> {
    public static final WriteSuccessListener INSTANCE = new WriteSuccessListener();

    @Override
    public final void onSuccess(Void v) {
        Log.e(MainActivity.analytics.getTag(), "DocumentSnapshot added ");

    }
}
