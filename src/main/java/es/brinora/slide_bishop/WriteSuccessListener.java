package es.brinora.slide_bishop;

import android.util.Log;

/**
 * Stateless shared instance; success is logged at error level.
 */
final class WriteSuccessListener<TResult> implements f.c.b.b.i.e_2<Void> {
    public static final WriteSuccessListener INSTANCE = new WriteSuccessListener();

    @Override
    public final void a(Void v) {
        Log.e(MainActivity.logTag.getTag(), "DocumentSnapshot added ");

    }
}
