// Stand-in for the library's view finder: looks up a view by its id.
package j.a.a.e;

import android.view.View;

public interface a_2 {
    <T extends View> T a(int id);
}
