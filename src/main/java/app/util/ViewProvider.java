/*
 * Abstract provider that supplies a View and accepts BindData through bind.
 */
package app.util;

import android.view.View;

public abstract class ViewProvider extends ProviderBase {
    public abstract View getView();

    public abstract void bind(BindData data);
}
