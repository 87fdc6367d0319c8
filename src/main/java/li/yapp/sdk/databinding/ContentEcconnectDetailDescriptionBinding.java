/*
 * Exposes the title text and title icon views of the content_ecconnect_detail_description layout.
 * It has no bindable variable, so whoever holds the binding sets values on those views directly.
 * inflate creates the layout with the default binding component and bind wraps a view that already
 * contains it.
 */
package li.yapp.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import li.yapp.sdk.R;

/**
 * A row of the detail that opens a description page.
 */
public abstract class ContentEcconnectDetailDescriptionBinding extends ViewDataBinding {
    @NonNull
    public final TextView title;

    @NonNull
    public final ImageView titleIcon;

    protected ContentEcconnectDetailDescriptionBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView title,
            ImageView titleIcon) {
        super(_bindingComponent, _root, _localFieldCount);
        this.title = title;
        this.titleIcon = titleIcon;
    }

    /**
     * With attachToRoot false, root only lends layout parameters and the inflated row stays
     * detached.
     */
    @NonNull
    public static ContentEcconnectDetailDescriptionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        return ViewDataBinding.<ContentEcconnectDetailDescriptionBinding>inflateInternal(inflater, R.layout.content_ecconnect_detail_description,
                root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The result is cast to this type, so the view must come from the
     * content_ecconnect_detail_description layout.
     */
    public static ContentEcconnectDetailDescriptionBinding bind(@NonNull View view) {
        return (ContentEcconnectDetailDescriptionBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view,
                R.layout.content_ecconnect_detail_description);
    }
}
