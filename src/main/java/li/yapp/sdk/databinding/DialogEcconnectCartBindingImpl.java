/*
 * Concrete cart dialog binding that maps the root LinearLayout and both button containers once,
 * then keeps one dirty bit. It has no variables and no observed fields, so setVariable and
 * onFieldChange always return false and executeBindings only clears the flags.
 */
package li.yapp.sdk.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import li.yapp.sdk.R;

public class DialogEcconnectCartBindingImpl extends DialogEcconnectCartBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.buy_button_container, 1);
        // The two containers take slots 1 and 2 and the root takes slot 0, which is why
        // mapBindings is given the size 3.
        sViewsWithIds.put(R.id.continue_button_container, 2);
    }

    @NonNull
    private final LinearLayout mboundView0;
    /**
     * Every bit is set at first. The constructor's invalidateAll narrows the value to 0x1, and
     * executeBindings resets it to 0, after which hasPendingBindings is false.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public DialogEcconnectCartBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private DialogEcconnectCartBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
                (View) bindings[1],
                (View) bindings[2]);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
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
        // Always false: the layout declares no variables to set.
        return false;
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
    }
}
