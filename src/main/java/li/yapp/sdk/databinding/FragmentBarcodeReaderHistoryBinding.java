/*
 * Gives access to the barcode history screen's back button, empty message and history list, and to
 * the history view model bound to them. inflate creates the layout's views, and bind attaches to
 * views already inflated from it. The concrete binding implements setViewModel and drives the
 * visibility of the list and of the empty message from that view model.
 */
package li.yapp.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import li.yapp.sdk.R;
import li.yapp.sdk.viewmodel.fragment.YLBarcodeReaderHistoryViewModel;

public abstract class FragmentBarcodeReaderHistoryBinding extends ViewDataBinding {
    @NonNull
    public final Button backButton;

    @NonNull
    public final TextView emptyMessage;

    @NonNull
    public final RecyclerView historyList;

    /**
     * Null before setViewModel. The concrete binding reads it when rebinding and on back clicks.
     */
    @Bindable
    protected YLBarcodeReaderHistoryViewModel mViewModel;

    /**
     * _localFieldCount sizes the slots for observed LiveData. The concrete binding passes 2, one
     * for each visibility.
     */
    protected FragmentBarcodeReaderHistoryBinding(Object _bindingComponent, View _root, int _localFieldCount,
            Button backButton, TextView emptyMessage, RecyclerView historyList) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backButton = backButton;
        this.emptyMessage = emptyMessage;
        this.historyList = historyList;
    }

    public abstract void setViewModel(@Nullable YLBarcodeReaderHistoryViewModel viewModel);

    @Nullable
    public YLBarcodeReaderHistoryViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * Both inflate and bind use the default DataBindingComponent.
     */
    @NonNull
    public static FragmentBarcodeReaderHistoryBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.<FragmentBarcodeReaderHistoryBinding>inflateInternal(inflater,
                R.layout.fragment_barcode_reader_history, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentBarcodeReaderHistoryBinding bind(@NonNull View view) {
        return (FragmentBarcodeReaderHistoryBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view,
                R.layout.fragment_barcode_reader_history);
    }
}
