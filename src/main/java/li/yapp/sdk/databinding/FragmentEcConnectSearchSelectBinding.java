/*
 * Holds the views of the fragment_ec_connect_search_select layout together with a bound
 * YLEcConnectSearchSelectViewModel. The views are a title text, a close button, a RecyclerView
 * list and the title container. inflate builds the layout, and bind wraps a root of it that was
 * already inflated; both use the default binding component. setViewModel is left to the subclass.
 * getViewModel returns whatever that method last stored, or null before any call.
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

import li.yapp.sdk.R;
import li.yapp.sdk.viewmodel.fragment.YLEcConnectSearchSelectViewModel;

/**
 * The choices of one search condition: binding_1 is its title (viewModel.title), binding_2 the close button
 * (viewModel.onCloseButtonClick); the Impl is FragmentEcConnectSearchSelectBindingImpl.
 */
public abstract class FragmentEcConnectSearchSelectBinding extends ViewDataBinding {
    @NonNull
    public final TextView childTitle;

    @NonNull
    public final ImageView closeButton;

    @NonNull
    public final RecyclerView list;

    @NonNull
    public final View titleContainer;

    @Bindable
    protected YLEcConnectSearchSelectViewModel mViewModel;

    /**
     * The four views arrive already found, in the order declared here. _localFieldCount tells the
     * base class how many observable fields the subclass tracks.
     */
    protected FragmentEcConnectSearchSelectBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView childTitle,
            ImageView closeButton,
            RecyclerView list,
            View titleContainer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.childTitle = childTitle;
        this.closeButton = closeButton;
        this.list = list;
        this.titleContainer = titleContainer;
    }

    public abstract void setViewModel(@Nullable YLEcConnectSearchSelectViewModel viewModel);

    @Nullable
    public YLEcConnectSearchSelectViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static FragmentEcConnectSearchSelectBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        // When attachToRoot is true, the inflated tree is added to root; root may be null.
        return ViewDataBinding.<FragmentEcConnectSearchSelectBinding>inflateInternal(inflater, R.layout.fragment_ec_connect_search_select,
                root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * view must be the root of a fragment_ec_connect_search_select layout, because the result of
     * the base bind is cast to this type.
     */
    public static FragmentEcConnectSearchSelectBinding bind(@NonNull View view) {
        return (FragmentEcConnectSearchSelectBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view,
                R.layout.fragment_ec_connect_search_select);
    }
}
