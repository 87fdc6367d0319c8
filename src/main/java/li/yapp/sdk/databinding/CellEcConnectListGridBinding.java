/*
 * Declares the binding handle for one product tile in the grid. It exposes the tile's views,
 * namely the favourite switch, the image, the texts, the badges and a placeholder, together with
 * the product cell object. The static factories inflate or wrap cell_ec_connect_list_grid with the
 * default binding component. The concrete subclass copies the cell into the texts and the
 * favourite switch.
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
import li.yapp.sdk.model.data.YLEcConnectCell;
import li.yapp.sdk.view.custom.YLLottieSwitchView;

/**
 * One product of the list grid (item): tapping the root opens it (item.onClickItem), binding_1 to 4 show its
 * name, brand, price and tax text, binding_5 its favorite state.
 */
public abstract class CellEcConnectListGridBinding extends ViewDataBinding {
    @NonNull
    public final YLLottieSwitchView favorite;

    /**
     * itemImage, newIcon, saleIcon and skeletonImage are exposed but never written by the subclass
     * shown.
     */
    @NonNull
    public final ImageView itemImage;

    @NonNull
    public final TextView itemName;

    @NonNull
    public final TextView itemPrice;

    @NonNull
    public final TextView itemSubName;

    @NonNull
    public final TextView newIcon;

    @NonNull
    public final TextView saleIcon;

    @NonNull
    public final View skeletonImage;

    @NonNull
    public final TextView taxLabel;

    @Bindable
    protected YLEcConnectCell mItem;

    /**
     * Parameters run in alphabetical order of the field names, not in layout order; the subclass
     * supplies each one from its own binding index.
     */
    protected CellEcConnectListGridBinding(Object _bindingComponent, View _root, int _localFieldCount,
            YLLottieSwitchView favorite,
            ImageView itemImage,
            TextView itemName,
            TextView itemPrice,
            TextView itemSubName,
            TextView newIcon,
            TextView saleIcon,
            View skeletonImage,
            TextView taxLabel) {
        super(_bindingComponent, _root, _localFieldCount);
        this.favorite = favorite;
        this.itemImage = itemImage;
        this.itemName = itemName;
        this.itemPrice = itemPrice;
        this.itemSubName = itemSubName;
        this.newIcon = newIcon;
        this.saleIcon = saleIcon;
        this.skeletonImage = skeletonImage;
        this.taxLabel = taxLabel;
    }

    /**
     * Changing the cell does not redraw at once; the texts and the switch update in the next
     * binding pass.
     */
    public abstract void setItem(@Nullable YLEcConnectCell item);

    @Nullable
    public YLEcConnectCell getItem() {
        return mItem;
    }

    @NonNull
    public static CellEcConnectListGridBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        return ViewDataBinding.<CellEcConnectListGridBinding>inflateInternal(inflater, R.layout.cell_ec_connect_list_grid,
                root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The view must come from cell_ec_connect_list_grid for the cast of the library's result to
     * hold.
     */
    public static CellEcConnectListGridBinding bind(@NonNull View view) {
        return (CellEcConnectListGridBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view,
                R.layout.cell_ec_connect_list_grid);
    }
}
