/*
 * Shows a YLRouteitem as a row: its title goes into title, and its icon URL goes to
 * YLBindingAdapterKt.loadImage for icon along with the item's icon visibility. There is no click
 * handling and no observed field. setItem and invalidateAll only set dirty bits, and
 * executeBindings takes them under the lock and redraws all three properties when either bit is
 * set.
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
import li.yapp.sdk.model.YLRouteitem;
import li.yapp.sdk.view.binding.YLBindingAdapterKt;

public class CellMoreBindingImpl extends CellMoreBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    @NonNull
    private final LinearLayout mboundView0;

    // 0x1 item, 0x2 all
    private long mDirtyFlags = 0xffffffffffffffffL;

    public CellMoreBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: 0 is the LinearLayout root, 1 is icon and 2 is title.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private CellMoreBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
                (ImageView) bindings[1],
                (TextView) bindings[2]);
        // Clears the tags mapBindings matched on.
        this.icon.setTag(null);
        this.title.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // The first pass always runs with bit 0x2, so the row is filled even before an item is
        // set.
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
        // Only BR.item is handled; other ids return false.
        if (BR.item == variableId) {
            setItem((YLRouteitem) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setItem(@Nullable YLRouteitem item) {
        this.mItem = item;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of the binding, then schedules the rebind.
        notifyPropertyChanged(BR.item);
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
            // Zeroing under the same lock lets a setItem made during this pass queue another pass.
            mDirtyFlags = 0;
        }
        YLRouteitem item = mItem;
        String itemTitle = null;
        String itemIconUrl = null;
        int itemIconVisibility = 0;

        // With no item, all three keep their defaults: a null title, a null URL and visibility 0,
        // which is View.VISIBLE.
        if ((dirtyFlags & 0x3L) != 0) {
            if (item != null) {
                itemTitle = item.getTitle();
                itemIconUrl = item.getIconUrl();
                itemIconVisibility = item.getIconVisibility();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // The URL is passed as is, null included.
            YLBindingAdapterKt.loadImage(this.icon, itemIconUrl);
            this.icon.setVisibility(itemIconVisibility);
            TextViewBindingAdapter.setText(this.title, itemTitle);
        }
    }
}
