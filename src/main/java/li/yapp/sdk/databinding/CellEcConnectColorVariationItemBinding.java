/*
 * Declares the binding handle for one colour variation cell. It exposes the frame, variation and
 * out-of-stock image views plus the variation cell object, and offers inflate and bind factories
 * that use the default binding component. The cell is set through the concrete subclass, which
 * refreshes the frame and routes root taps to the cell.
 */
package li.yapp.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import li.yapp.sdk.R;
import li.yapp.sdk.model.data.YLEcConnectVariationCell;

/**
 * One colour choice (item): binding_1 is its frame (item.frameSrc: selected or not); tapping the root
 * chooses it (item.onVariationClick).
 */
public abstract class CellEcConnectColorVariationItemBinding extends ViewDataBinding {
    /**
     * noStockImage and variationImage are only referenced here; the subclass shown writes to
     * neither of them.
     */
    @NonNull
    public final ImageView noStockImage;

    @NonNull
    public final ImageView variationFrame;

    @NonNull
    public final ImageView variationImage;

    /**
     * Read both by the binding pass for the frame image and by the click callback at tap time.
     */
    @Bindable
    protected YLEcConnectVariationCell mItem;

    protected CellEcConnectColorVariationItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView noStockImage,
            ImageView variationFrame,
            ImageView variationImage) {
        super(_bindingComponent, _root, _localFieldCount);
        this.noStockImage = noStockImage;
        this.variationFrame = variationFrame;
        this.variationImage = variationImage;
    }

    /**
     * The new cell takes effect on the frame in the next binding pass and on the very next tap.
     */
    public abstract void setItem(@Nullable YLEcConnectVariationCell item);

    @Nullable
    public YLEcConnectVariationCell getItem() {
        return mItem;
    }

    /**
     * With attachToRoot false, the new root stays out of root, which then only supplies layout
     * parameters.
     */
    @NonNull
    public static CellEcConnectColorVariationItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        return ViewDataBinding.<CellEcConnectColorVariationItemBinding>inflateInternal(inflater, R.layout.cell_ec_connect_color_variation_item,
                root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static CellEcConnectColorVariationItemBinding bind(@NonNull View view) {
        return (CellEcConnectColorVariationItemBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view,
                R.layout.cell_ec_connect_color_variation_item);
    }
}
