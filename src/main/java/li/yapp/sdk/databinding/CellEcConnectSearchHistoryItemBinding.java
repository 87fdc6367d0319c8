/*
 * Declares the binding for cell_ec_connect_search_history_item. It holds the searchHistory
 * TextView and the bindable YLEcConnectSearchHistoryCell, and leaves setHistory to its
 * implementation. It also offers inflate and bind entry points, which both go through the default
 * DataBindingComponent.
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
import li.yapp.sdk.model.data.YLEcConnectSearchHistoryCell;

/**
 * One keyword of the search history (history): binding_1 shows it; tapping it puts it into the search bar.
 */
public abstract class CellEcConnectSearchHistoryItemBinding extends ViewDataBinding {
    @NonNull
    public final TextView searchHistory;

    /**
     * Written by the implementation's setHistory; getHistory returns null until a history is set.
     */
    @Bindable
    protected YLEcConnectSearchHistoryCell mHistory;

    protected CellEcConnectSearchHistoryItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView searchHistory) {
        super(_bindingComponent, _root, _localFieldCount);
        this.searchHistory = searchHistory;
    }

    public abstract void setHistory(@Nullable YLEcConnectSearchHistoryCell history);

    @Nullable
    public YLEcConnectSearchHistoryCell getHistory() {
        return mHistory;
    }

    /**
     * Inflates the layout and returns its binding; with attachToRoot true the view is also added
     * to root.
     */
    @NonNull
    public static CellEcConnectSearchHistoryItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        return ViewDataBinding.<CellEcConnectSearchHistoryItemBinding>inflateInternal(inflater, R.layout.cell_ec_connect_search_history_item,
                root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The view must be the root of a view inflated from cell_ec_connect_search_history_item; the
     * result is cast to this type.
     */
    public static CellEcConnectSearchHistoryItemBinding bind(@NonNull View view) {
        return (CellEcConnectSearchHistoryItemBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view,
                R.layout.cell_ec_connect_search_history_item);
    }
}
