// Stands in for the unknown task factory app.util.TaskFactory extends (origin not identifiable): only the create hook.
package app.util;

import android.content.Context;

public abstract class BaseTaskFactory<T> {

    public abstract T createInstance(Context context);
}
