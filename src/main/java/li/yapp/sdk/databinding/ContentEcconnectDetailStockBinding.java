/*
 * Typed access to the stock layout: one text view, plus the bindable view model from which the
 * concrete subclass derives the stock message. inflate builds a new tree and bind wraps an
 * existing one; the text stays empty until setViewModel supplies a view model whose itemData holds
 * a value.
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
 * The stock section of the detail: binding_1 says whether viewModel.itemData is in stock.
 */
public abstract class ContentEcconnectDetailStockBinding extends ViewDataBinding {
    /**
     * Rewritten on every rebind that touches itemData or the view model, so text set on it
     * directly is overwritten.
     */
    @NonNull
    public final TextView stockText;

    /**
     * The last value given to setViewModel; null clears the stock text on the next rebind.
     */
    @Bindable
    protected YLEcConnectDetailViewModel mViewModel;

    protected ContentEcconnectDetailStockBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView stockText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.stockText = stockText;
    }

    public abstract void setViewModel(@Nullable YLEcConnectDetailViewModel viewModel);

    @Nullable
    public YLEcConnectDetailViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static ContentEcconnectDetailStockBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        return ViewDataBinding.<ContentEcconnectDetailStockBinding>inflateInternal(inflater, R.layout.content_ecconnect_detail_stock,
                root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ContentEcconnectDetailStockBinding bind(@NonNull View view) {
        return (ContentEcconnectDetailStockBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view,
                R.layout.content_ecconnect_detail_stock);
    }
}
