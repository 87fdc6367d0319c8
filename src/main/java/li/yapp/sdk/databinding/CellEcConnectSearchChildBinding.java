/*
 * Declares the binding handle for one selectable entry of a search condition list. It exposes a
 * check icon, a name text view and an icon image together with the selection cell object. It
 * inflates or wraps cell_ec_connect_search_child with the default binding component. The cell is
 * stored through the subclass's setItem and read back through getItem.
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
import li.yapp.sdk.model.data.YLEcConnectSearchSelectCell;

/**
 * One choice of a search condition (item): binding_1 its icon, binding_2 its name, binding_3 the mark of
 * the current choice; tapping the root chooses it (item.onClickItem).
 */
public abstract class CellEcConnectSearchChildBinding extends ViewDataBinding {
    /**
     * The views are fixed at construction; only the bound cell can change afterwards.
     */
    @NonNull
    public final ImageView checkIcon;

    @NonNull
    public final TextView childName;

    @NonNull
    public final ImageView iconImage;

    @Bindable
    protected YLEcConnectSearchSelectCell mItem;

    protected CellEcConnectSearchChildBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView checkIcon,
            TextView childName,
            ImageView iconImage) {
        super(_bindingComponent, _root, _localFieldCount);
        this.checkIcon = checkIcon;
        this.childName = childName;
        this.iconImage = iconImage;
    }

    /**
     * Abstract here; the concrete subclass records the cell for its binding pass.
     */
    public abstract void setItem(@Nullable YLEcConnectSearchSelectCell item);

    @Nullable
    public YLEcConnectSearchSelectCell getItem() {
        return mItem;
    }

    @NonNull
    public static CellEcConnectSearchChildBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        // With attachToRoot false, attaching is left to the caller, and root then only provides
        // layout parameters.
        return ViewDataBinding.<CellEcConnectSearchChildBinding>inflateInternal(inflater, R.layout.cell_ec_connect_search_child,
                root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The view must have been inflated from cell_ec_connect_search_child for the cast to hold.
     */
    public static CellEcConnectSearchChildBinding bind(@NonNull View view) {
        return (CellEcConnectSearchChildBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view,
                R.layout.cell_ec_connect_search_child);
    }
}
