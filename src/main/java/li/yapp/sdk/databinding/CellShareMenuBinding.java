/*
 * Declares the icon and title views of the cell_share_menu layout and the bindable share item they
 * display, while the concrete subclass does the writing. inflate creates the layout and bind wraps
 * an existing view of it, both using the default binding component. setItem supplies the item and
 * getItem returns the last one supplied, which may be null.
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
import li.yapp.sdk.model.YLShareItem;

public abstract class CellShareMenuBinding extends ViewDataBinding {
    @NonNull
    public final ImageView icon;

    @NonNull
    public final TextView title;

    @Bindable
    protected YLShareItem mItem;

    protected CellShareMenuBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView icon, TextView title) {
        super(_bindingComponent, _root, _localFieldCount);
        this.icon = icon;
        this.title = title;
    }

    public abstract void setItem(@Nullable YLShareItem item);

    @Nullable
    public YLShareItem getItem() {
        return mItem;
    }

    /**
     * When attachToRoot is false, root only provides layout parameters and the row is not added to
     * it.
     */
    @NonNull
    public static CellShareMenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        return ViewDataBinding.<CellShareMenuBinding>inflateInternal(inflater, R.layout.cell_share_menu, root,
                attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static CellShareMenuBinding bind(@NonNull View view) {
        return (CellShareMenuBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view,
                R.layout.cell_share_menu);
    }
}
