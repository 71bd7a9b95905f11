// Stands in for the unknown task that app.util.TaskFactory creates (origin not identifiable): only its constructor.
package app.util;

import android.content.Context;

public class ContextTask {

    public ContextTask(Context context) {
    }
}
