/*
 * Holds the product list screen's views, together with the YLEcConnectListViewModel that drives
 * them: the list, two swipe-to-refresh layouts, the header parts, the total count text and the
 * arrow, cart and filter buttons. The subclass implements setViewModel, which stores the model in
 * mViewModel and schedules a rebind. After that, the refresh listener, the count text and the
 * button clicks follow that model. inflate creates the views from the layout resource, while bind
 * attaches to views already inflated from it.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import li.yapp.sdk.R;
import li.yapp.sdk.viewmodel.fragment.YLEcConnectListViewModel;

/**
 * The product list: binding_1/2 refresh with viewModel.refreshListener, binding_3/4/5 are the upward
 * arrow, cart and filter buttons, binding_6 the total count (viewModel.totalCountView).
 */
public abstract class FragmentEcConnectListBinding extends ViewDataBinding {
    @NonNull
    public final ImageView cartButton;

    @NonNull
    public final SwipeRefreshLayout emptyRefreshLayout;

    @NonNull
    public final ImageView filterButton;

    @NonNull
    public final View headerBackground;

    @NonNull
    public final View headerContainer;

    @NonNull
    public final ImageView headerImage;

    @NonNull
    public final RecyclerView list;

    @NonNull
    public final SwipeRefreshLayout refreshLayout;

    @NonNull
    public final TextView totalCount;

    @NonNull
    public final ImageView upwardsArrow;

    /**
     * Set only through setViewModel, and may be null; then the subclass clears the refresh
     * listeners and ignores button clicks.
     */
    @Bindable
    protected YLEcConnectListViewModel mViewModel;

    /**
     * Ten views in the order of the subclass casts. emptyRefreshLayout and refreshLayout share a
     * type, so swapping their positions would still compile but bind the wrong layout.
     */
    protected FragmentEcConnectListBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView cartButton,
            SwipeRefreshLayout emptyRefreshLayout,
            ImageView filterButton,
            View headerBackground,
            View headerContainer,
            ImageView headerImage,
            RecyclerView list,
            SwipeRefreshLayout refreshLayout,
            TextView totalCount,
            ImageView upwardsArrow) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cartButton = cartButton;
        this.emptyRefreshLayout = emptyRefreshLayout;
        this.filterButton = filterButton;
        this.headerBackground = headerBackground;
        this.headerContainer = headerContainer;
        this.headerImage = headerImage;
        this.list = list;
        this.refreshLayout = refreshLayout;
        this.totalCount = totalCount;
        this.upwardsArrow = upwardsArrow;
    }

    /**
     * The subclass implementation also sets a dirty bit and requests a rebind, so the new model's
     * values reach the views on the next pass.
     */
    public abstract void setViewModel(@Nullable YLEcConnectListViewModel viewModel);

    @Nullable
    public YLEcConnectListViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static FragmentEcConnectListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        return ViewDataBinding.<FragmentEcConnectListBinding>inflateInternal(inflater, R.layout.fragment_ec_connect_list,
                root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Reads the views from an already inflated list layout instead of inflating a new one.
     */
    public static FragmentEcConnectListBinding bind(@NonNull View view) {
        return (FragmentEcConnectListBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view,
                R.layout.fragment_ec_connect_list);
    }
}
