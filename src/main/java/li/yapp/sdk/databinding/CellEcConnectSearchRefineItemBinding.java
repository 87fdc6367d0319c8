/*
 * Declares the binding for cell_ec_connect_search_refine_item, holding refineIcon, refineType and
 * refineValue plus the bindable YLEcConnectSearchCell. The implementation supplies setCell, and
 * getCell returns whatever was last set. inflate and bind both use the default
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
import li.yapp.sdk.model.data.YLEcConnectSearchCell;

/**
 * One search condition (cell): binding_1 its name, binding_2 its current value, each in its colour.
 */
public abstract class CellEcConnectSearchRefineItemBinding extends ViewDataBinding {
    /**
     * No binding expression writes to this view; it is found by id and left to callers.
     */
    @NonNull
    public final ImageView refineIcon;

    @NonNull
    public final TextView refineType;

    @NonNull
    public final TextView refineValue;

    /**
     * Null until setCell is called.
     */
    @Bindable
    protected YLEcConnectSearchCell mCell;

    protected CellEcConnectSearchRefineItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView refineIcon,
            TextView refineType,
            TextView refineValue) {
        super(_bindingComponent, _root, _localFieldCount);
        this.refineIcon = refineIcon;
        this.refineType = refineType;
        this.refineValue = refineValue;
    }

    public abstract void setCell(@Nullable YLEcConnectSearchCell cell);

    @Nullable
    public YLEcConnectSearchCell getCell() {
        return mCell;
    }

    @NonNull
    public static CellEcConnectSearchRefineItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        // Returns the binding; the view is added to root only when attachToRoot is true.
        return ViewDataBinding.<CellEcConnectSearchRefineItemBinding>inflateInternal(inflater, R.layout.cell_ec_connect_search_refine_item,
                root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The view must be the root of a view inflated from cell_ec_connect_search_refine_item.
     */
    public static CellEcConnectSearchRefineItemBinding bind(@NonNull View view) {
        return (CellEcConnectSearchRefineItemBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view,
                R.layout.cell_ec_connect_search_refine_item);
    }
}
