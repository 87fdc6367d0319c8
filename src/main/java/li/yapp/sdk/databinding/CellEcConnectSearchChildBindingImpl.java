/*
 * Binds one YLEcConnectSearchSelectCell to a row whose root is a ConstraintLayout. The cell's
 * child name goes into childName, and its two visibility values go onto iconImage and checkIcon.
 * setItem marks dirty bit 0x1 and invalidateAll marks 0x2. Each executeBindings pass reads and
 * clears those bits under the instance lock before it touches any view. A tap on the root goes
 * through OnClickListener id 1 back into _internalCallbackOnClick, which calls onClickItem on the
 * item bound at that moment.
 */
package li.yapp.sdk.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import li.yapp.sdk.BR;
import li.yapp.sdk.generated.callback.OnClickListener;
import li.yapp.sdk.model.data.YLEcConnectSearchSelectCell;

public class CellEcConnectSearchChildBindingImpl extends CellEcConnectSearchChildBinding implements OnClickListener.Listener {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    @NonNull
    private final ConstraintLayout mboundView0;
    @Nullable
    private final View.OnClickListener mCallback1;
    /**
     * Starts with every bit set, but the constructor's invalidateAll overwrites it with 0x2, so
     * the first pass both fills the row and wires the click listener.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public CellEcConnectSearchChildBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects four views: index 0 is the root, 1 is checkIcon, 2 is childName and
        // 3 is iconImage, as the private constructor casts them.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private CellEcConnectSearchChildBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No local field slots: nothing here is observed, and onFieldChange returns false for any
        // call.
        super(bindingComponent, root, 0,
                (ImageView) bindings[3],
                (TextView) bindings[2],
                (ImageView) bindings[1]);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        // Clearing the tags removes the markers mapBindings matched on.
        this.mboundView0.setTag(null);
        this.iconImage.setTag(null);
        this.childName.setTag(null);
        this.checkIcon.setTag(null);
        setRootTag(root);
        // Created once and reused; the id 1 is the sourceId that _internalCallbackOnClick switches
        // on.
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
        // Returns false for any id other than BR.item, so the caller can tell the layout has no
        // such variable; a value of another type fails the cast with ClassCastException.
        if (BR.item == variableId) {
            setItem((YLEcConnectSearchSelectCell) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setItem(@Nullable YLEcConnectSearchSelectCell item) {
        // The field is written before the lock is taken; only the dirty bit is guarded.
        this.mItem = item;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding that item changed, then requestRebind schedules the
        // executeBindings pass.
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
            // Copying and zeroing under the lock means a setItem that lands during this pass sets
            // a fresh bit and gets its own later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        YLEcConnectSearchSelectCell item = mItem;
        String itemChildName = null;
        int itemChildImageVisibility = 0;
        int itemChildIconVisibility = 0;
        // 0x3 means item changed or full invalidate. With a null item the name stays null and both
        // visibilities stay 0, which is View.VISIBLE, so both icons show beside an empty label.
        if ((dirtyFlags & 0x3L) != 0) {
            if (item != null) {
                itemChildName = item.getChildName();
                itemChildImageVisibility = item.getChildImageVisibility();
                itemChildIconVisibility = item.getChildIconVisibility();
            }
            this.iconImage.setVisibility(itemChildImageVisibility);
            TextViewBindingAdapter.setText(this.childName, itemChildName);
            this.checkIcon.setVisibility(itemChildIconVisibility);
        }
        // Only a full invalidate rewires the listener; ordinary item changes skip this block.
        if ((dirtyFlags & 0x2L) != 0) {
            this.mboundView0.setOnClickListener(mCallback1);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        switch (sourceId) {
            case 1: {
                // The item is read at tap time, so a tap after setItem(null) does nothing.
                YLEcConnectSearchSelectCell item = mItem;
                if (item != null) {
                    item.onClickItem();
                }
                break;
            }
        }
    }
}
