/*
 * Writes a YLEcConnectVariationCell's variation name into typeText and sends taps on the
 * FrameLayout root to the cell's onVariationClick. setItem marks bit 0x1 and invalidateAll marks
 * 0x2. Each executeBindings pass takes the bits under the lock, refreshes the text on either bit
 * and sets the listener only on 0x2. The two no-stock images are located by id and never touched
 * here.
 */
package li.yapp.sdk.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import li.yapp.sdk.BR;
import li.yapp.sdk.R;
import li.yapp.sdk.generated.callback.OnClickListener;
import li.yapp.sdk.model.data.YLEcConnectVariationCell;

public class CellEcConnectSizeVariationItemBindingImpl extends CellEcConnectSizeVariationItemBinding implements OnClickListener.Listener {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // The no-stock images carry no binding tag, so they are matched by id into index 2
        // (default) and index 3 (active).
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.no_stock_default_image, 2);
        sViewsWithIds.put(R.id.no_stock_active_image, 3);
    }

    @NonNull
    private final FrameLayout mboundView0;
    @Nullable
    private final View.OnClickListener mCallback1;
    private long mDirtyFlags = 0xffffffffffffffffL;

    public CellEcConnectSizeVariationItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: 0 is the root, 1 is typeText, and 2 and 3 are the images.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private CellEcConnectSizeVariationItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
                (ImageView) bindings[3],
                (ImageView) bindings[2],
                (TextView) bindings[1]);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Only tagged views get their tags cleared; the images were found by id.
        this.typeText.setTag(null);
        setRootTag(root);
        // Source id 1, the case that _internalCallbackOnClick handles.
        mCallback1 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the flags rather than ORing them; from the constructor this turns the
            // all-ones start into 0x2.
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
        // Any other id returns false; a value that is not a YLEcConnectVariationCell fails the
        // cast.
        if (BR.item == variableId) {
            setItem((YLEcConnectVariationCell) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setItem(@Nullable YLEcConnectVariationCell item) {
        this.mItem = item;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of the binding, then schedules a rebind.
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
            // Reading and zeroing together under the lock keeps a setItem made during the pass
            // from being lost.
            mDirtyFlags = 0;
        }
        YLEcConnectVariationCell item = mItem;
        String itemVariationName = null;
        if ((dirtyFlags & 0x3L) != 0) {
            if (item != null) {
                // The name is read through the item's variation; with no item it stays null and
                // the text is cleared.
                itemVariationName = item.getVariation().getName();
            }
            TextViewBindingAdapter.setText(this.typeText, itemVariationName);
        }
        if ((dirtyFlags & 0x2L) != 0) {
            // Wired only on a full invalidate, which the constructor always causes, so the
            // listener is set on the first pass.
            this.mboundView0.setOnClickListener(mCallback1);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        switch (sourceId) {
            case 1: {
                YLEcConnectVariationCell item = mItem;
                // The item is read at tap time; with none bound, the tap is ignored.
                if (item != null) {
                    item.onVariationClick();
                }
                break;
            }
        }
    }
}
