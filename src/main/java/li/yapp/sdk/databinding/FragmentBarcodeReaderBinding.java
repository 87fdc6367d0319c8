/*
 * Exposes the barcode reader screen's views (a camera preview, a message text, a footer card and a
 * close button) together with the view model bound to them. inflate builds the layout's views, and
 * bind wraps views already inflated from it. setViewModel, supplied by the concrete binding, hands
 * over the view model whose handlers receive the close button and footer clicks.
 */
package li.yapp.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import li.yapp.sdk.R;
import li.yapp.sdk.view.YLCameraSourcePreview;
import li.yapp.sdk.viewmodel.fragment.YLBarcodeReaderViewModel;

public abstract class FragmentBarcodeReaderBinding extends ViewDataBinding {
    @NonNull
    public final Button closeButton;

    @NonNull
    public final CardView footer;

    @NonNull
    public final TextView message;

    @NonNull
    public final YLCameraSourcePreview preview;

    /**
     * Null until setViewModel is called; getViewModel returns this field unchanged.
     */
    @Bindable
    protected YLBarcodeReaderViewModel mViewModel;

    /**
     * The view parameters come in alphabetical order of view name. The concrete binding passes its
     * mapped views in this same order, so a reorder here must be matched there.
     */
    protected FragmentBarcodeReaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
            Button closeButton, CardView footer, TextView message, YLCameraSourcePreview preview) {
        super(_bindingComponent, _root, _localFieldCount);
        this.closeButton = closeButton;
        this.footer = footer;
        this.message = message;
        this.preview = preview;
    }

    public abstract void setViewModel(@Nullable YLBarcodeReaderViewModel viewModel);

    @Nullable
    public YLBarcodeReaderViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static FragmentBarcodeReaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        return ViewDataBinding.<FragmentBarcodeReaderBinding>inflateInternal(inflater, R.layout.fragment_barcode_reader,
                root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentBarcodeReaderBinding bind(@NonNull View view) {
        return (FragmentBarcodeReaderBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view,
                R.layout.fragment_barcode_reader);
    }
}
