/*
 * Gives typed access to the card_shop_list layout: its six views are held as final fields, next to
 * one bindable view model. inflate and bind create the binding from a fresh or an already inflated
 * layout. setViewModel, left to the concrete class, is the only way data reaches the views, and
 * getViewModel returns whatever was last set.
 */
package li.yapp.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import li.yapp.sdk.R;
import li.yapp.sdk.view.custom.YLLottieSwitchView;
import li.yapp.sdk.viewmodel.view.YLShopListCardViewModel;

public abstract class CardShopListBinding extends ViewDataBinding {
    @NonNull
    public final CardView card;

    @NonNull
    public final YLLottieSwitchView favoriteImage;

    @NonNull
    public final TextView shopAddress;

    @NonNull
    public final TextView shopDistance;

    @NonNull
    public final TextView shopName;

    @NonNull
    public final LinearLayout tagList;

    /**
     * Written only by setViewModel and read again at each rebind, so a new value shows on screen
     * only after the next executeBindings.
     */
    @Bindable
    protected YLShopListCardViewModel mViewModel;

    protected CardShopListBinding(Object _bindingComponent, View _root, int _localFieldCount,
            CardView card, YLLottieSwitchView favoriteImage, TextView shopAddress, TextView shopDistance,
            TextView shopName, LinearLayout tagList) {
        super(_bindingComponent, _root, _localFieldCount);
        this.card = card;
        this.favoriteImage = favoriteImage;
        this.shopAddress = shopAddress;
        this.shopDistance = shopDistance;
        this.shopName = shopName;
        this.tagList = tagList;
    }

    /**
     * Implementations mark the view model dirty and request a rebind; the views update later, not
     * inside this call.
     */
    public abstract void setViewModel(@Nullable YLShopListCardViewModel viewModel);

    @Nullable
    public YLShopListCardViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static CardShopListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        return ViewDataBinding.<CardShopListBinding>inflateInternal(inflater, R.layout.card_shop_list, root,
                attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The view must be the root of a card_shop_list layout, since the result is cast to this type.
     */
    public static CardShopListBinding bind(@NonNull View view) {
        return (CardShopListBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view,
                R.layout.card_shop_list);
    }
}
