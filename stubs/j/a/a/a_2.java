// Stand-in for the library's background executor, handing on to AndroidAnnotations' BackgroundExecutor.
package j.a.a;

import org.androidannotations.api.BackgroundExecutor;

public final class a_2 {
    private a_2() {}

    public static void a(final b_2 task) {
        BackgroundExecutor.execute(task);
    }

    /** A background task; a() is its body. */
    public abstract static class b_2 extends BackgroundExecutor.Task {
        public b_2(final String id, final long delay, final String serial) {
            super(id, delay, serial);
        }

        @Override
        public void execute() {
            a();
        }

        public abstract void a();
    }
}
