/*
 * Declares the binding for cell_ec_connect_size_variation_item: two no-stock ImageViews, the
 * typeText TextView and the bindable YLEcConnectVariationCell. setItem is left to the
 * implementation, and inflate and bind go through the default DataBindingComponent.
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
import li.yapp.sdk.model.data.YLEcConnectVariationCell;

/**
 * One size choice (item): binding_1 shows its name; tapping the root chooses it (item.onVariationClick).
 */
public abstract class CellEcConnectSizeVariationItemBinding extends ViewDataBinding {
    /**
     * Found by id only, like noStockDefaultImage; this binding never changes either image, so
     * their state is up to callers or the layout.
     */
    @NonNull
    public final ImageView noStockActiveImage;

    @NonNull
    public final ImageView noStockDefaultImage;

    @NonNull
    public final TextView typeText;

    /**
     * Null until setItem is called; getItem returns it as is.
     */
    @Bindable
    protected YLEcConnectVariationCell mItem;

    protected CellEcConnectSizeVariationItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView noStockActiveImage,
            ImageView noStockDefaultImage,
            TextView typeText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.noStockActiveImage = noStockActiveImage;
        this.noStockDefaultImage = noStockDefaultImage;
        this.typeText = typeText;
    }

    public abstract void setItem(@Nullable YLEcConnectVariationCell item);

    @Nullable
    public YLEcConnectVariationCell getItem() {
        return mItem;
    }

    /**
     * Returns the new binding; the view joins root only when attachToRoot is true.
     */
    @NonNull
    public static CellEcConnectSizeVariationItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        return ViewDataBinding.<CellEcConnectSizeVariationItemBinding>inflateInternal(inflater, R.layout.cell_ec_connect_size_variation_item,
                root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Expects the root of a view inflated from cell_ec_connect_size_variation_item.
     */
    public static CellEcConnectSizeVariationItemBinding bind(@NonNull View view) {
        return (CellEcConnectSizeVariationItemBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view,
                R.layout.cell_ec_connect_size_variation_item);
    }
}
