/*
 * Declares the border, image and title views of the cell_pr_search layout together with its
 * bindable search cell, while the concrete subclass fills the views. inflate builds the layout and
 * bind wraps a view that already holds it, both with the default binding component. setCell then
 * supplies the cell and getCell returns the one last supplied.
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

import li.yapp.sdk.R;
import li.yapp.sdk.model.data.YLPrSearchCell;

public abstract class CellPrSearchBinding extends ViewDataBinding {
    @NonNull
    public final View border;

    @NonNull
    public final ImageView image;

    @NonNull
    public final TextView title;

    @Bindable
    protected YLPrSearchCell mCell;

    protected CellPrSearchBinding(Object _bindingComponent, View _root, int _localFieldCount,
            View border, ImageView image, TextView title) {
        super(_bindingComponent, _root, _localFieldCount);
        this.border = border;
        this.image = image;
        this.title = title;
    }

    public abstract void setCell(@Nullable YLPrSearchCell cell);

    @Nullable
    public YLPrSearchCell getCell() {
        return mCell;
    }

    /**
     * With attachToRoot false, root only lends layout parameters and the inflated row stays
     * detached.
     */
    @NonNull
    public static CellPrSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        return ViewDataBinding.<CellPrSearchBinding>inflateInternal(inflater, R.layout.cell_pr_search,
                root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static CellPrSearchBinding bind(@NonNull View view) {
        return (CellPrSearchBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view,
                R.layout.cell_pr_search);
    }
}
