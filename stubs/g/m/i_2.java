// Stand-in for the library's collection helpers, handing on to kotlin-stdlib's CollectionsKt.
package g.m;

import java.util.Collection;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class i_2 {
    private i_2() {}

    public static <T> boolean a(final Collection<? super T> collection, final Iterable<? extends T> elements) {
        return CollectionsKt.addAll(collection, elements);
    }

    @SafeVarargs
    public static <T> List<T> a(final T... values) {
        return CollectionsKt.listOf(values);
    }
}
