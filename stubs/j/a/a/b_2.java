// Stand-in for the library's UI-thread executor, handing on to AndroidAnnotations' UiThreadExecutor.
package j.a.a;

import org.androidannotations.api.UiThreadExecutor;

public final class b_2 {
    private b_2() {}

    public static void a(final String id, final Runnable task, final long delay) {
        UiThreadExecutor.runTask(id, task, delay);
    }
}
