/*
 * Applies a search cell to its row: the title text, an optional image, and the colors and minimum
 * height taken from the cell's design config, plus a tap handler that forwards to the cell.
 * setCell and invalidateAll record changes as bits in mDirtyFlags. executeBindings consumes those
 * bits on the next rebind and touches only the affected views. The click listener is attached
 * once, on the full bind, and looks up the current cell when tapped.
 */
package li.yapp.sdk.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import li.yapp.sdk.BR;
import li.yapp.sdk.generated.callback.OnClickListener;
import li.yapp.sdk.model.data.YLPrSearchCell;
import li.yapp.sdk.support.YLGlideSupport;
import li.yapp.sdk.util.YLImageUtil;

public class CellPrSearchBindingImpl extends CellPrSearchBinding implements OnClickListener.Listener {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    /**
     * Null because every bound view is found through its layout tag rather than by id.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    @NonNull
    private final LinearLayout mboundView0;
    @Nullable
    private final View.OnClickListener mCallback1;

    /**
     * 0x1 marks a new cell and 0x2 a full rebind requested by invalidateAll, which the constructor
     * calls and which overwrites this all-ones start.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public CellPrSearchBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: the root at 0, image at 1, title at 2 and border at 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private CellPrSearchBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
                (View) bindings[3],
                (ImageView) bindings[1],
                (TextView) bindings[2]);
        this.border.setTag(null);
        this.image.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.title.setTag(null);
        setRootTag(root);
        // Id 1 comes back as sourceId in _internalCallbackOnClick, where it is not needed because
        // there is only one click source.
        mCallback1 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.cell == variableId) {
            setCell((YLPrSearchCell) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setCell(@Nullable YLPrSearchCell cell) {
        // The cell is stored before 0x1 is flagged so the rebind sees it; notifyPropertyChanged
        // tells observers of this binding that BR.cell changed.
        this.mCell = cell;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.cell);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        YLPrSearchCell cell = mCell;
        YLPrSearchCell.DesignConfig cellDesignConfig = null;
        String cellTitle = null;
        String cellImageUrl = null;
        boolean cellImageUrlIsEmpty = true;
        int cellImageUrlIsEmptyViewGONEViewVISIBLE = 0;
        int cellDesignConfigBackgroundColor = 0;
        int cellDesignConfigBorderColor = 0;
        int cellDesignConfigHeight = 0;
        int cellDesignConfigTextColor = 0;

        // Covers both bits. With a null cell or a null design config the four style values stay 0,
        // so the border, background and text color are all set to color 0 and the minimum height
        // to 0.
        if ((dirtyFlags & 0x3L) != 0) {
            if (cell != null) {
                cellDesignConfig = cell.getDesignConfig();
                cellTitle = cell.getTitle();
                cellImageUrl = cell.getImageUrl();
            }
            cellImageUrlIsEmpty = cellImageUrl == null || cellImageUrl.isEmpty();
            cellImageUrlIsEmptyViewGONEViewVISIBLE = cellImageUrlIsEmpty ? View.GONE : View.VISIBLE;
            if (cellDesignConfig != null) {
                cellDesignConfigBackgroundColor = cellDesignConfig.getBackgroundColor();
                cellDesignConfigBorderColor = cellDesignConfig.getBorderColor();
                cellDesignConfigHeight = cellDesignConfig.getHeight();
                cellDesignConfigTextColor = cellDesignConfig.getTextColor();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // convertColorToDrawable wraps each int color in a drawable so that it can serve as a
            // background.
            ViewBindingAdapter.setBackground(this.border, Converters.convertColorToDrawable(cellDesignConfigBorderColor));
            this.image.setVisibility(cellImageUrlIsEmptyViewGONEViewVISIBLE);
            // the release's image, loaded as the list preloads it (YLGlideSupport.getRequest)
            if (cellImageUrlIsEmpty) {
                this.image.setImageDrawable(null);
            } else {
                YLGlideSupport.Companion.with(this.image.getContext()).load(cellImageUrl, this.image,
                        YLImageUtil.parseImageUrlToSize(this.image.getContext(), cellImageUrl));
            }
            ViewBindingAdapter.setBackground(this.mboundView0, Converters.convertColorToDrawable(cellDesignConfigBackgroundColor));
            TextViewBindingAdapter.setText(this.title, cellTitle);
            // TextView.setMinHeight takes pixels, so the design config height is applied as
            // pixels, unchanged.
            this.title.setMinHeight(cellDesignConfigHeight);
            this.title.setTextColor(cellDesignConfigTextColor);
        }
        // Only a full rebind installs the listener. A later setCell sets just 0x1 and does not
        // need to, since the handler reads mCell when tapped.
        if ((dirtyFlags & 0x2L) != 0) {
            this.mboundView0.setOnClickListener(mCallback1);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // A tap while no cell is set does nothing.
        YLPrSearchCell cell = mCell;
        if (cell != null) {
            cell.onClick();
        }
    }
}
