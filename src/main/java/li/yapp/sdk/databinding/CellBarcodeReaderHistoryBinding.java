/*
 * Gives typed access to the cell_barcode_reader_history layout: a result TextView and one bindable
 * YLBarcodeReaderHistoryCell. inflate and bind create the binding, and the concrete class
 * implements setCell, through which the cell's result text and its click handling reach the view.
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
import li.yapp.sdk.model.data.YLBarcodeReaderHistoryCell;

public abstract class CellBarcodeReaderHistoryBinding extends ViewDataBinding {
    @NonNull
    public final TextView result;

    /**
     * Last cell set; the click callback reads it at click time, so a click goes to whichever cell
     * is bound at that moment.
     */
    @Bindable
    protected YLBarcodeReaderHistoryCell mCell;

    protected CellBarcodeReaderHistoryBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView result) {
        super(_bindingComponent, _root, _localFieldCount);
        this.result = result;
    }

    /**
     * Implementations store the cell and schedule a rebind; the text changes afterwards.
     */
    public abstract void setCell(@Nullable YLBarcodeReaderHistoryCell cell);

    @Nullable
    public YLBarcodeReaderHistoryCell getCell() {
        return mCell;
    }

    @NonNull
    public static CellBarcodeReaderHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        return ViewDataBinding.<CellBarcodeReaderHistoryBinding>inflateInternal(inflater,
                R.layout.cell_barcode_reader_history, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The view passed in must be the root of this layout, as the result is cast to this type.
     */
    public static CellBarcodeReaderHistoryBinding bind(@NonNull View view) {
        return (CellBarcodeReaderHistoryBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view,
                R.layout.cell_barcode_reader_history);
    }
}
