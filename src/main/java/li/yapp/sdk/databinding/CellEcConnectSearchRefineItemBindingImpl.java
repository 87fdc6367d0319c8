/*
 * Shows a YLEcConnectSearchCell as two texts: refineType gets the cell's label from a string
 * resource id, and refineValue gets its value, each in the colour the cell supplies. There is no
 * click handling and no observed field. The only triggers are setCell, which marks bit 0x1, and
 * invalidateAll, which marks 0x2. Both force the same text-and-colour pass, and refineIcon is held
 * by id only.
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
import androidx.databinding.adapters.TextViewBindingAdapter;

import li.yapp.sdk.BR;
import li.yapp.sdk.R;
import li.yapp.sdk.model.data.YLEcConnectSearchCell;

public class CellEcConnectSearchRefineItemBindingImpl extends CellEcConnectSearchRefineItemBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // refineIcon has no binding tag, so it is found by its id and stored at index 3 of the
        // bindings array.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.refine_icon, 3);
    }

    @NonNull
    private final LinearLayout mboundView0;
    private long mDirtyFlags = 0xffffffffffffffffL;

    public CellEcConnectSearchRefineItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: 0 is the LinearLayout root, 1 is refineType, 2 is refineValue and 3 is
        // refineIcon.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private CellEcConnectSearchRefineItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
                (ImageView) bindings[3],
                (TextView) bindings[1],
                (TextView) bindings[2]);
        this.mboundView0 = (LinearLayout) bindings[0];
        // refineIcon is missing from this list because it was matched by id, not by tag.
        this.mboundView0.setTag(null);
        this.refineType.setTag(null);
        this.refineValue.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 has no work of its own here; it only makes the 0x3 test in executeBindings pass.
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
        // Returns false for ids other than BR.cell.
        if (BR.cell == variableId) {
            setCell((YLEcConnectSearchCell) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setCell(@Nullable YLEcConnectSearchCell cell) {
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
        YLEcConnectSearchCell cell = mCell;
        if ((dirtyFlags & 0x3L) != 0 && cell != null) {
            // getLabelRes is used as a string resource id; TextView.setText(int) throws
            // Resources.NotFoundException if it names no resource.
            this.refineType.setText(cell.getLabelRes());
            this.refineType.setTextColor(cell.getLabelColor());
            TextViewBindingAdapter.setText(this.refineValue, cell.getValue());
            this.refineValue.setTextColor(cell.getValueColor());
        } else if ((dirtyFlags & 0x3L) != 0) {
            // With no cell, both texts are emptied and both colours are set to 0, which is fully
            // transparent.
            this.refineType.setText((CharSequence) null);
            this.refineType.setTextColor(0);
            TextViewBindingAdapter.setText(this.refineValue, null);
            this.refineValue.setTextColor(0);
        }
    }
}
