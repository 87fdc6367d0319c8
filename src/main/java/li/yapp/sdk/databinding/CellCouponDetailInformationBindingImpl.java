/*
 * Concrete binding for the coupon information cell. The constructor collects the root layout and
 * both text views by their layout tags, then marks everything dirty so the first pass runs.
 * setCell records the cell and sets a dirty bit. executeBindings later copies the cell's title and
 * summary text, colours and visibilities into the views, guided by the flags it took.
 */
package li.yapp.sdk.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import li.yapp.sdk.BR;
import li.yapp.sdk.model.data.YLCouponDetailInformationCell;

public class CellCouponDetailInformationBindingImpl extends CellCouponDetailInformationBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    @NonNull
    private final LinearLayout mboundView0;

    /**
     * Bit 0x1 means the cell changed and 0x2 means a full refresh; the all-ones start value is
     * replaced by invalidateAll in the constructor.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public CellCouponDetailInformationBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // With no id map, each of the three views is found through its layout tag: index 0 is the
        // root, 1 the title and 2 the summary, which the casts below rely on.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private CellCouponDetailInformationBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
                (TextView) bindings[2],
                (TextView) bindings[1]);
        this.couponDetailInformationSummary.setTag(null);
        this.couponDetailInformationTitle.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so any earlier pending bits collapse into the single
            // full-refresh bit.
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
            setCell((YLCouponDetailInformationCell) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setCell(@Nullable YLCouponDetailInformationCell cell) {
        this.mCell = cell;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Listeners of the bindable property are told before the rebind is requested, so they see
        // the new cell even though the views have not changed yet.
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
            // Flags are read and cleared under the lock so a setCell racing with this pass leaves
            // its bit for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        YLCouponDetailInformationCell cell = mCell;
        // Worked case: after setCell the flags are 0x1, and 0x1 & 0x3 is non-zero, so all six view
        // properties are rewritten; a null cell writes nothing, so the views keep what they last
        // showed.
        if ((dirtyFlags & 0x3L) != 0 && cell != null) {
            this.couponDetailInformationTitle.setText(cell.getTitle());
            this.couponDetailInformationTitle.setTextColor(cell.getTitleColor());
            this.couponDetailInformationTitle.setVisibility(cell.getTitleVisibility());
            this.couponDetailInformationSummary.setText(cell.getSummary());
            this.couponDetailInformationSummary.setTextColor(cell.getTextColor());
            this.couponDetailInformationSummary.setVisibility(cell.getSummaryVisibility());
        }
    }
}
