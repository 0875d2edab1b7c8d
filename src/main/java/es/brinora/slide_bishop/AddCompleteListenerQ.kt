/*
 * Completion callback for a Task<Void> that ignores the finished task entirely.
 */
package es.brinora.slide_bishop

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

internal object AddCompleteListenerQ : OnCompleteListener<Void> {
    override fun onComplete(task: Task<Void>) {
    }
}
