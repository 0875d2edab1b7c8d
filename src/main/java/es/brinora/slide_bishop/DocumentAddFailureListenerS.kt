/*
 * Failure callback that logs the exception at error level under the analytics tag from
 * MainActivity.
 */
package es.brinora.slide_bishop

import android.util.Log
import com.google.android.gms.tasks.OnFailureListener

internal object DocumentAddFailureListenerS : OnFailureListener {
    override fun onFailure(e: Exception) {
        Log.e(MainActivity.analytics.tag, "Error adding document", e)
    }
}
