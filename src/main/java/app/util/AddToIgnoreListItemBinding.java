/*
 * Binds one list-row layout whose root is a RelativeLayout holding a checkbox, an icon and a name
 * label, so callers reach the three child views through final fields instead of repeated lookups.
 * The inflate methods create the row view and pass it to bind, which finds each child by id and
 * fails fast with the missing view's resource name when one is absent.
 */
package app.util;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.app.booster.R;

public final class AddToIgnoreListItemBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout root;

    @NonNull
    public final CheckBox cbAddingIgnoredAppCheckbox;

    @NonNull
    public final ImageView ivAddingIgnoredAppIcon;

    @NonNull
    public final TextView tvAddingIgnoredAppName;

    private AddToIgnoreListItemBinding(@NonNull RelativeLayout root,
            @NonNull CheckBox cbAddingIgnoredAppCheckbox, @NonNull ImageView ivAddingIgnoredAppIcon,
            @NonNull TextView tvAddingIgnoredAppName) {
        this.root = root;
        this.cbAddingIgnoredAppCheckbox = cbAddingIgnoredAppCheckbox;
        this.ivAddingIgnoredAppIcon = ivAddingIgnoredAppIcon;
        this.tvAddingIgnoredAppName = tvAddingIgnoredAppName;
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return this.root;
    }

    @NonNull
    public static AddToIgnoreListItemBinding bind(@NonNull View rootView) {
        // Set before each lookup, so after a break it still holds the id of the view that was not
        // found.
        int id;
        // Labeled block: any failed lookup breaks out to the throw below, and the return inside is
        // reached only when all three views were found.
        missingId:
        {
            id = R.id.cb_adding_ignored_app_checkbox;
            CheckBox cbAddingIgnoredAppCheckbox = rootView.findViewById(id);
            if (cbAddingIgnoredAppCheckbox == null) {
                break missingId;
            }

            id = R.id.iv_adding_ignored_app_icon;
            ImageView ivAddingIgnoredAppIcon = rootView.findViewById(id);
            if (ivAddingIgnoredAppIcon == null) {
                break missingId;
            }

            id = R.id.tv_adding_ignored_app_name;
            TextView tvAddingIgnoredAppName = rootView.findViewById(id);
            if (tvAddingIgnoredAppName == null) {
                break missingId;
            }

            // The root view is cast, so bind needs a view whose root is a RelativeLayout; any
            // other type throws ClassCastException.
            return new AddToIgnoreListItemBinding((RelativeLayout) rootView, cbAddingIgnoredAppCheckbox,
                    ivAddingIgnoredAppIcon, tvAddingIgnoredAppName);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(StringDecoder.decode("").concat(missingId));
    }

    @NonNull
    public static AddToIgnoreListItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AddToIgnoreListItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false so the returned view is the row itself, not the parent;
        // attaching is done afterwards by addView, which needs a non-null parent when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.add_to_ignore_list_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
