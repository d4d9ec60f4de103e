// Stand-in for the library's view-changed listener: told when a view finder has its views.
package j.a.a.e;

public interface b_2 {
    void a(a_2 finder);
}
