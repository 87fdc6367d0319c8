/*
 * Typed access to the price layout: two text views, plus the bindable view model from which the
 * concrete subclass takes the price text and colour. inflate builds a new tree and bind wraps an
 * existing one; setViewModel must then supply the view model before the price text gets a value.
 */
package li.yapp.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import li.yapp.sdk.R;
import li.yapp.sdk.viewmodel.fragment.YLEcConnectDetailViewModel;

/**
 * The price section of the detail: binding_1 shows viewModel.itemPrice in viewModel.priceColor.
 */
public abstract class ContentEcconnectDetailPriceBinding extends ViewDataBinding {
    @NonNull
    public final TextView priceLabel;

    /**
     * No binding expression touches the tax label, so the binding never changes it.
     */
    @NonNull
    public final TextView taxLabel;

    /**
     * Holds the last value passed to setViewModel and may be null; in that case the next rebind
     * clears the price text.
     */
    @Bindable
    protected YLEcConnectDetailViewModel mViewModel;

    protected ContentEcconnectDetailPriceBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView priceLabel,
            TextView taxLabel) {
        super(_bindingComponent, _root, _localFieldCount);
        this.priceLabel = priceLabel;
        this.taxLabel = taxLabel;
    }

    /**
     * The subclass implementation also marks the binding dirty and schedules a rebind.
     */
    public abstract void setViewModel(@Nullable YLEcConnectDetailViewModel viewModel);

    @Nullable
    public YLEcConnectDetailViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static ContentEcconnectDetailPriceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        return ViewDataBinding.<ContentEcconnectDetailPriceBinding>inflateInternal(inflater, R.layout.content_ecconnect_detail_price,
                root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ContentEcconnectDetailPriceBinding bind(@NonNull View view) {
        return (ContentEcconnectDetailPriceBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view,
                R.layout.content_ecconnect_detail_price);
    }
}
