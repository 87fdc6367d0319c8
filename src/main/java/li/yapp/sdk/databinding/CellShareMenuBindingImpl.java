/*
 * Shows a share item's icon and title in its row and handles no clicks itself. setItem and
 * invalidateAll set bits in mDirtyFlags and request a rebind; executeBindings takes and clears the
 * bits, then rewrites both views when either bit is set.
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
import li.yapp.sdk.model.YLShareItem;

public class CellShareMenuBindingImpl extends CellShareMenuBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    @NonNull
    private final LinearLayout mboundView0;

    /**
     * 0x1 marks a new item and 0x2 a full rebind; invalidateAll in the constructor replaces this
     * all-ones start with 0x2.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public CellShareMenuBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: the root at 0, icon at 1 and title at 2, all found through layout tags
        // because sViewsWithIds is null.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private CellShareMenuBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
                (ImageView) bindings[1],
                (TextView) bindings[2]);
        this.icon.setTag(null);
        this.title.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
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
        // Any other id gets false back, which tells the caller the variable does not belong to
        // this layout.
        if (BR.item == variableId) {
            setItem((YLShareItem) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setItem(@Nullable YLShareItem item) {
        // The item is stored before the flag is set, so the requested rebind reads the new value.
        this.mItem = item;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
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
            mDirtyFlags = 0;
        }
        YLShareItem item = mItem;
        int itemIconRes = 0;
        String itemTitle = null;
        // Either bit triggers the same work, so a full rebind and a new item cost the same. A null
        // item yields icon resource 0 and a null title.
        if ((dirtyFlags & 0x3L) != 0) {
            if (item != null) {
                // read item.iconRes, item.title
                itemIconRes = item.getIconRes();
                itemTitle = item.getTitle();
            }
            this.icon.setImageResource(itemIconRes);
            TextViewBindingAdapter.setText(this.title, itemTitle);
        }
    }
}
