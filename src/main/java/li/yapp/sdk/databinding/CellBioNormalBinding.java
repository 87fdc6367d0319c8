/*
 * Declares the binding for the normal bio cell layout. It holds typed references to the layout's
 * views and a bindable cell model, and its static inflate and bind entry points go through
 * ViewDataBinding with the default binding component. A concrete subclass supplies setCell and
 * copies the model's values onto the views, and callers read the model back with getCell.
 */
package li.yapp.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import com.joooonho.SelectableRoundedImageView;

import li.yapp.sdk.R;
import li.yapp.sdk.model.data.YLBioNormalCell;
import li.yapp.sdk.view.custom.YLBorderLayout;

/**
 * Fields are public and final, so callers reach the views directly and the set of views cannot
 * change after construction.
 */
public abstract class CellBioNormalBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout accessory;

    @NonNull
    public final ImageView accessoryImage;

    @NonNull
    public final TextView accessoryText;

    @NonNull
    public final SelectableRoundedImageView backgroundImageOnce;

    @NonNull
    public final TextView body;

    @NonNull
    public final LinearLayout bodyContainer;

    @NonNull
    public final YLBorderLayout border;

    @NonNull
    public final TextView title;

    /**
     * The video view is a stub behind a proxy, so it stays uninflated until needed; the proxy
     * exposes its nested binding only after inflation.
     */
    @NonNull
    public final ViewStubProxy video;

    /**
     * Holds the model that getCell returns; the subclass assigns it in setCell before scheduling a
     * rebind.
     */
    @Bindable
    protected YLBioNormalCell mCell;

    /**
     * The views arrive already resolved by the subclass from its binding slots; _localFieldCount
     * tells the base class how many observable fields it must track.
     */
    protected CellBioNormalBinding(Object _bindingComponent, View _root, int _localFieldCount,
            LinearLayout accessory, ImageView accessoryImage, TextView accessoryText, SelectableRoundedImageView backgroundImageOnce, TextView body, LinearLayout bodyContainer, YLBorderLayout border, TextView title, ViewStubProxy video) {
        super(_bindingComponent, _root, _localFieldCount);
        this.accessory = accessory;
        this.accessoryImage = accessoryImage;
        this.accessoryText = accessoryText;
        this.backgroundImageOnce = backgroundImageOnce;
        this.body = body;
        this.bodyContainer = bodyContainer;
        this.border = border;
        this.title = title;
        this.video = video;
    }

    public abstract void setCell(@Nullable YLBioNormalCell cell);

    @Nullable
    public YLBioNormalCell getCell() {
        return mCell;
    }

    @NonNull
    public static CellBioNormalBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        // Inflates cell_bio_normal and returns its binding; attachToRoot decides whether the new
        // view is added to root or root only supplies layout parameters.
        return ViewDataBinding.<CellBioNormalBinding>inflateInternal(inflater, R.layout.cell_bio_normal, root,
                attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Binds to a view already inflated from cell_bio_normal; the cast requires that the binding
     * found for the view is of this type.
     */
    public static CellBioNormalBinding bind(@NonNull View view) {
        return (CellBioNormalBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view,
                R.layout.cell_bio_normal);
    }
}
