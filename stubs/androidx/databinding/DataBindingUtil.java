// Stands in for the unavailable data-binding runtime (androidx.databinding:databinding-runtime): inflates a layout
// and asks the app's mapper (com.app.booster.DataBinderMapperImpl, with its dependencies) for the binding.
package androidx.databinding;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class DataBindingUtil {
    private static final List<DataBinderMapper> sMappers = new ArrayList<>();

    static {
        DataBinderMapper app = new com.app.booster.DataBinderMapperImpl();
        sMappers.add(app);
        sMappers.addAll(app.collectDependencies());
    }

    private DataBindingUtil() {
    }

    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent,
                                                        boolean attachToParent) {
        if (attachToParent && parent != null) {
            int start = parent.getChildCount();
            inflater.inflate(layoutId, parent, true);
            // Binds only the first added view; the library binds a layout that adds several views
            // through the View[] overload, which this stub never calls.
            return bind(parent.getChildAt(start), layoutId);
        }
        return bind(inflater.inflate(layoutId, parent, false), layoutId);
    }

    public static <T extends ViewDataBinding> T bind(View root) {
        // Unlike the library, which first returns a binding already set on the view, this stub
        // throws when the tag holds that binding.
        Object tag = root.getTag();
        int layoutId = 0;
        if (tag instanceof String) {
            for (DataBinderMapper mapper : sMappers) {
                layoutId = mapper.getLayoutId((String) tag);
                if (layoutId != 0) {
                    break;
                }
            }
        }
        if (layoutId == 0) {
            throw new IllegalArgumentException("View is not a binding layout");
        }
        return bind(root, layoutId);
    }

    @SuppressWarnings("unchecked")
    static <T extends ViewDataBinding> T bind(View root, int layoutId) {
        for (DataBinderMapper mapper : sMappers) {
            ViewDataBinding binding = mapper.getDataBinder(null, root, layoutId);
            if (binding != null) {
                return (T) binding;
            }
        }
        return null;
    }

    public static <T extends ViewDataBinding> T setContentView(Activity activity, int layoutId) {
        activity.setContentView(layoutId);
        ViewGroup content = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        return bind(content.getChildAt(content.getChildCount() - 1), layoutId);
    }
}
