/*
 * Abstract binding for the cell_book layout. It exposes the title TextView and the bound
 * YLBookSeriesCell, and creates bindings through inflate or bind with the default
 * DataBindingComponent. setCell is left to the subclass.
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
import li.yapp.sdk.model.data.YLBookSeriesCell;

public abstract class CellBookBinding extends ViewDataBinding {
    @NonNull
    public final TextView title;

    /**
     * Written only through the subclass's setCell; getCell returns null until then.
     */
    @Bindable
    protected YLBookSeriesCell mCell;

    protected CellBookBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView title) {
        super(_bindingComponent, _root, _localFieldCount);
        this.title = title;
    }

    public abstract void setCell(@Nullable YLBookSeriesCell cell);

    @Nullable
    public YLBookSeriesCell getCell() {
        return mCell;
    }

    @NonNull
    public static CellBookBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        // Inflates cell_book; root is only attached to when attachToRoot is true.
        return ViewDataBinding.<CellBookBinding>inflateInternal(inflater, R.layout.cell_book, root, attachToRoot,
                DataBindingUtil.getDefaultComponent());
    }

    /**
     * Binds a view that was already inflated from cell_book instead of inflating a new one.
     */
    public static CellBookBinding bind(@NonNull View view) {
        return (CellBookBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view,
                R.layout.cell_book);
    }
}
