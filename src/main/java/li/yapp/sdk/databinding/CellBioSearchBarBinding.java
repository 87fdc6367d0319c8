/*
 * Abstract binding for the cell_bio_search_bar layout. It holds that layout's three views as final
 * fields and keeps the bound YLBioSearchBarCell. Static inflate and bind create instances through
 * the default DataBindingComponent. Setting the cell, and deciding when the views are refreshed,
 * is left to the subclass.
 */
package li.yapp.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import li.yapp.sdk.R;
import li.yapp.sdk.model.data.YLBioSearchBarCell;
import li.yapp.sdk.view.custom.YLBorderLayout;
import li.yapp.sdk.view.custom.YLSearchBarAutoCompleteTextView;

public abstract class CellBioSearchBarBinding extends ViewDataBinding {
    @NonNull
    public final YLBorderLayout border;

    @NonNull
    public final YLSearchBarAutoCompleteTextView search;

    @NonNull
    public final FrameLayout searchContainer;

    /**
     * Written only by the subclass's setCell; getCell just returns it, so it is null until a cell
     * has been set.
     */
    @Bindable
    protected YLBioSearchBarCell mCell;

    /**
     * The three views arrive already found and cast by the subclass, which also fixes their order:
     * border, search, container.
     */
    protected CellBioSearchBarBinding(Object _bindingComponent, View _root, int _localFieldCount,
            YLBorderLayout border, YLSearchBarAutoCompleteTextView search, FrameLayout searchContainer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.border = border;
        this.search = search;
        this.searchContainer = searchContainer;
    }

    public abstract void setCell(@Nullable YLBioSearchBarCell cell);

    @Nullable
    public YLBioSearchBarCell getCell() {
        return mCell;
    }

    @NonNull
    public static CellBioSearchBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        // Inflates cell_bio_search_bar and returns its binding; with attachToRoot false, root only
        // supplies layout parameters.
        return ViewDataBinding.<CellBioSearchBarBinding>inflateInternal(inflater, R.layout.cell_bio_search_bar, root,
                attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static CellBioSearchBarBinding bind(@NonNull View view) {
        // Wraps a view that was already inflated from cell_bio_search_bar instead of inflating a
        // new one.
        return (CellBioSearchBarBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view,
                R.layout.cell_bio_search_bar);
    }
}
