/*
 * Shared, stateless completion listener for a Play services task of Void. It ignores the outcome,
 * whether success or failure.
 */
package es.brinora.slide_bishop;

final class TaskCompleteListener<TResult> implements com.google.android.gms.tasks.OnCompleteListener<Void> {
    public static final TaskCompleteListener INSTANCE = new TaskCompleteListener();

    @Override
    public final void onComplete(com.google.android.gms.tasks.Task<Void> it) {
        // Nothing to do on completion.
    }
}
