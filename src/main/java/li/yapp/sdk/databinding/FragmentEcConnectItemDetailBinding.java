/*
 * Gives typed access to the product detail screen's header, section container, buy button parts,
 * progress bar and scroll view, and to the view model those views show. The subclass implements
 * setViewModel: it stores the model in mViewModel and schedules a rebind, and getViewModel reads
 * the same field back. inflate builds the views from the layout resource, while bind wraps views
 * that already exist.
 */
package li.yapp.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import li.yapp.sdk.R;
import li.yapp.sdk.viewmodel.fragment.YLEcConnectDetailViewModel;

/**
 * The product detail: binding_1 is the header product name (viewModel.itemData), binding_2 the
 * add-to-cart button (viewModel.onClickBuyButton); the sections go into detail_container.
 */
public abstract class FragmentEcConnectItemDetailBinding extends ViewDataBinding {
    @NonNull
    public final TextView buyButton;

    @NonNull
    public final ImageView buyButtonBackground;

    @NonNull
    public final View buyButtonContainer;

    @NonNull
    public final LinearLayout detailContainer;

    @NonNull
    public final View headerContainer;

    @NonNull
    public final TextView headerText;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final ScrollView scrollView;

    /**
     * Marked bindable, so setting the model raises a change event for the viewModel property. It
     * may be null, and then the subclass passes a null name to the header text.
     */
    @Bindable
    protected YLEcConnectDetailViewModel mViewModel;

    /**
     * The views arrive already cast from the subclass's binding array; there _localFieldCount is
     * 1, one slot for the observed item data.
     */
    protected FragmentEcConnectItemDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView buyButton,
            ImageView buyButtonBackground,
            View buyButtonContainer,
            LinearLayout detailContainer,
            View headerContainer,
            TextView headerText,
            ProgressBar progressBar,
            ScrollView scrollView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.buyButton = buyButton;
        this.buyButtonBackground = buyButtonBackground;
        this.buyButtonContainer = buyButtonContainer;
        this.detailContainer = detailContainer;
        this.headerContainer = headerContainer;
        this.headerText = headerText;
        this.progressBar = progressBar;
        this.scrollView = scrollView;
    }

    public abstract void setViewModel(@Nullable YLEcConnectDetailViewModel viewModel);

    @Nullable
    public YLEcConnectDetailViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * attachToRoot works as in LayoutInflater: when true the inflated tree is added to root, and
     * when false root only supplies layout parameters.
     */
    @NonNull
    public static FragmentEcConnectItemDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        return ViewDataBinding.<FragmentEcConnectItemDetailBinding>inflateInternal(inflater, R.layout.fragment_ec_connect_item_detail,
                root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentEcConnectItemDetailBinding bind(@NonNull View view) {
        return (FragmentEcConnectItemDetailBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view,
                R.layout.fragment_ec_connect_item_detail);
    }
}
