/*
 * Declares the binding for cell_more with an icon ImageView, a title TextView and a bindable
 * YLRouteitem. setItem is left to the implementation, and inflate and bind go through the default
 * DataBindingComponent.
 */
package li.yapp.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import li.yapp.sdk.R;
import li.yapp.sdk.model.YLRouteitem;

public abstract class CellMoreBinding extends ViewDataBinding {
    @NonNull
    public final ImageView icon;

    @NonNull
    public final TextView title;

    /**
     * Null until setItem is called; getItem returns it as is.
     */
    @Bindable
    protected YLRouteitem mItem;

    protected CellMoreBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView icon, TextView title) {
        super(_bindingComponent, _root, _localFieldCount);
        this.icon = icon;
        this.title = title;
    }

    public abstract void setItem(@Nullable YLRouteitem item);

    @Nullable
    public YLRouteitem getItem() {
        return mItem;
    }

    /**
     * Returns the binding; the view is attached to root only if attachToRoot is true.
     */
    @NonNull
    public static CellMoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        return ViewDataBinding.<CellMoreBinding>inflateInternal(inflater, R.layout.cell_more, root, attachToRoot,
                DataBindingUtil.getDefaultComponent());
    }

    /**
     * Expects the root of a view inflated from cell_more.
     */
    public static CellMoreBinding bind(@NonNull View view) {
        return (CellMoreBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view,
                R.layout.cell_more);
    }
}
