// Stand-in for the library's function of no arguments.
package g.q.b;

public interface a_2<R> {
    R a();
}
