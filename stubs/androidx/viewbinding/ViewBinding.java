// Stands in for the unavailable data-binding runtime (androidx.viewbinding:viewbinding): the view binding interface.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
