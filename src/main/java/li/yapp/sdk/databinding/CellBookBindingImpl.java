/*
 * Shows a YLBookSeriesCell's title. setCell sets dirty bit 0x1 and invalidateAll sets 0x2.
 * executeBindings takes and clears the bits under the object lock and, when either is set, writes
 * the cell title into the title view. The title is read once per pass and not observed, so later
 * changes inside the cell need another setCell or invalidateAll.
 */
package li.yapp.sdk.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import li.yapp.sdk.BR;
import li.yapp.sdk.model.data.YLBookSeriesCell;

public class CellBookBindingImpl extends CellBookBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    @NonNull
    private final LinearLayout mboundView0;

    private long mDirtyFlags = 0xffffffffffffffffL;

    public CellBookBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Two bound views are collected: index 0 is the LinearLayout root and index 1 the title.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private CellBookBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
                (TextView) bindings[1]);
        // The root is kept privately, since the public binding exposes only the title.
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.title.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces pending bits, including an unflushed 0x1, because 0x2 alone already makes
            // the next pass rewrite the title.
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
            setCell((YLBookSeriesCell) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setCell(@Nullable YLBookSeriesCell cell) {
        this.mCell = cell;
        synchronized (this) {
            // Set under the lock that executeBindings clears the flags with, so a cell set
            // mid-pass gets its own pass.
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
            // Snapshot and clear together, so bits set after this point schedule a fresh pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        YLBookSeriesCell cell = mCell;
        String cellTitle = null;
        // Mask 0x3 covers both bits; a null cell leaves cellTitle null, which clears the title
        // text.
        if ((dirtyFlags & 0x3L) != 0) {
            if (cell != null) {
                // read cell.title
                cellTitle = cell.getTitle();
            }
            TextViewBindingAdapter.setText(this.title, cellTitle);
        }
    }
}
