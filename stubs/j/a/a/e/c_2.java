// Stand-in for the library's view-changed notifier: a(c_2) swaps in the current one, a(b_2) registers
// a listener with it, a(a_2) tells its listeners that the views are set.
package j.a.a.e;

import java.util.ArrayList;
import java.util.List;

public class c_2 {
    private static c_2 current;
    private final List<b_2> listeners = new ArrayList<>();

    public static c_2 a(final c_2 next) {
        c_2 previous = current;
        current = next;
        return previous;
    }

    public static void a(final b_2 listener) {
        if (current != null) {
            current.listeners.add(listener);
        }
    }

    public void a(final a_2 finder) {
        for (b_2 listener : listeners) {
            listener.a(finder);
        }
    }
}
