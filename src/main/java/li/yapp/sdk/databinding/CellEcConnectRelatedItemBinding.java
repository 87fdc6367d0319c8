/*
 * Declares the binding handle for one related product. It exposes an image, a name, a price and a
 * tax text view plus a product summary object, and offers inflate and bind factories that use the
 * default binding component. The concrete subclass writes only the name and the image from the
 * summary.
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
import li.yapp.sdk.features.ecconnect.domain.entity.components.ProductSummaryInfo;

/**
 * One related product (item): binding_1 its image, binding_2 its name.
 */
public abstract class CellEcConnectRelatedItemBinding extends ViewDataBinding {
    @NonNull
    public final ImageView image;

    @NonNull
    public final TextView name;

    /**
     * price and tax are exposed, but the subclass shown never writes them.
     */
    @NonNull
    public final TextView price;

    @NonNull
    public final TextView tax;

    @Bindable
    protected ProductSummaryInfo mItem;

    protected CellEcConnectRelatedItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView image,
            TextView name,
            TextView price,
            TextView tax) {
        super(_bindingComponent, _root, _localFieldCount);
        this.image = image;
        this.name = name;
        this.price = price;
        this.tax = tax;
    }

    /**
     * The summary is applied in the next binding pass, not during this call.
     */
    public abstract void setItem(@Nullable ProductSummaryInfo item);

    @Nullable
    public ProductSummaryInfo getItem() {
        return mItem;
    }

    @NonNull
    public static CellEcConnectRelatedItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        return ViewDataBinding.<CellEcConnectRelatedItemBinding>inflateInternal(inflater, R.layout.cell_ec_connect_related_item,
                root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Wraps a view inflated from cell_ec_connect_related_item; the general result from the library
     * is cast to this type.
     */
    public static CellEcConnectRelatedItemBinding bind(@NonNull View view) {
        return (CellEcConnectRelatedItemBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view,
                R.layout.cell_ec_connect_related_item);
    }
}
