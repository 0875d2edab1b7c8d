/*
 * Success callback for a Task<Void> that writes one fixed error-level log line under
 * MainActivity's analytics tag.
 */
package es.brinora.slide_bishop

import android.util.Log
import com.google.android.gms.tasks.OnSuccessListener

internal object DocumentAddedListenerX : OnSuccessListener<Void> {
    override fun onSuccess(vd: Void?) {
        Log.e(MainActivity.analytics.tag, "DocumentSnapshot added ")
    }
}
