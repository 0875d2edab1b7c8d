package es.brinora.slide_bishop;

/**
 * Stateless shared instance; completion needs no handling here.
 */
final class TaskCompleteListener<TResult> implements f.c.b.b.i.c<Void> {
    public static final TaskCompleteListener INSTANCE = new TaskCompleteListener();

    @Override
    public final void a(f.c.b.b.i.h_2<Void> it) {
        // Nothing to do on completion.
    }
}
