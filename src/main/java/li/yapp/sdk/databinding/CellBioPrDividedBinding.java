/*
 * Declares the binding for the PR divided bio cell layout: a row split into an image column and a
 * text column, with title, body, publish and accessory views. It keeps typed view references and a
 * bindable cell model. The static inflate and bind methods reach the layout through
 * ViewDataBinding with the default binding component, and a concrete subclass supplies setCell to
 * push the model onto the views.
 */
package li.yapp.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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
import li.yapp.sdk.model.data.YLBioPrDividedCell;
import li.yapp.sdk.view.custom.YLBorderLayout;

/**
 * Fields are public and final, fixed once the constructor has assigned them from the subclass's
 * resolved slots.
 */
public abstract class CellBioPrDividedBinding extends ViewDataBinding {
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
    public final YLBorderLayout border;

    /**
     * The concrete binding sets this column's weight to the cell's primary column width fraction.
     */
    @NonNull
    public final FrameLayout imageColumn;

    @NonNull
    public final TextView publish;

    /**
     * The row that holds both columns; the cell's appearance padding is applied to it.
     */
    @NonNull
    public final LinearLayout row;

    /**
     * This column gets the weight left over from the image column, one minus the fraction.
     */
    @NonNull
    public final LinearLayout textColumn;

    @NonNull
    public final TextView title;

    /**
     * A stub proxy, so the video view is inflated only on demand and its binding exists only after
     * that.
     */
    @NonNull
    public final ViewStubProxy video;

    /**
     * Backs getCell; the subclass assigns it in setCell before requesting a rebind.
     */
    @Bindable
    protected YLBioPrDividedCell mCell;

    /**
     * The views arrive already resolved from binding slots; _localFieldCount tells the base class
     * how many observable fields to track.
     */
    protected CellBioPrDividedBinding(Object _bindingComponent, View _root, int _localFieldCount,
            LinearLayout accessory, ImageView accessoryImage, TextView accessoryText, SelectableRoundedImageView backgroundImageOnce, TextView body, YLBorderLayout border, FrameLayout imageColumn, TextView publish, LinearLayout row, LinearLayout textColumn, TextView title, ViewStubProxy video) {
        super(_bindingComponent, _root, _localFieldCount);
        this.accessory = accessory;
        this.accessoryImage = accessoryImage;
        this.accessoryText = accessoryText;
        this.backgroundImageOnce = backgroundImageOnce;
        this.body = body;
        this.border = border;
        this.imageColumn = imageColumn;
        this.publish = publish;
        this.row = row;
        this.textColumn = textColumn;
        this.title = title;
        this.video = video;
    }

    public abstract void setCell(@Nullable YLBioPrDividedCell cell);

    @Nullable
    public YLBioPrDividedCell getCell() {
        return mCell;
    }

    @NonNull
    public static CellBioPrDividedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        // Inflates cell_bio_pr_divided; attachToRoot decides whether the view is added to root or
        // root only supplies layout parameters.
        return ViewDataBinding.<CellBioPrDividedBinding>inflateInternal(inflater, R.layout.cell_bio_pr_divided, root,
                attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Binds to a view already inflated from cell_bio_pr_divided; the cast requires that the view's
     * binding is of this type.
     */
    public static CellBioPrDividedBinding bind(@NonNull View view) {
        return (CellBioPrDividedBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view,
                R.layout.cell_bio_pr_divided);
    }
}
