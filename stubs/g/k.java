// Stand-in for the library's unit value: what an action returns when it has nothing to return.
package g;

public final class k {
    public static final k a = new k();

    private k() {}
}
