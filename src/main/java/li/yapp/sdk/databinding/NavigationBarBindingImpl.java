/*
 * Binds a navigation bar layout that has no variables. At construction it looks up the root
 * RelativeLayout, two FrameLayout containers and the title TextView once. After that it keeps only
 * a dirty flag: invalidateAll sets it, executeBindings clears it, and hasPendingBindings reports
 * it.
 */
package li.yapp.sdk.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import li.yapp.sdk.R;

public class NavigationBarBindingImpl extends NavigationBarBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Each value is the view's slot in the array mapBindings fills, with slot 0 the root. The
        // constructor's array size of 4 must therefore exceed the largest value, 3.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.navigation_left_container, 1);
        sViewsWithIds.put(R.id.navigation_title, 2);
        sViewsWithIds.put(R.id.navigation_right_container, 3);
    }

    private long mDirtyFlags = 0xffffffffffffffffL;

    public NavigationBarBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private NavigationBarBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass order, not slot order, so slot 3 (right container) comes
        // before slot 2 (title). The 0 means no observed fields, which is why onFieldChange
        // returns false.
        super(bindingComponent, root, 0,
                (RelativeLayout) bindings[0],
                (FrameLayout) bindings[1],
                (FrameLayout) bindings[3],
                (TextView) bindings[2]);
        this.navigationBarContainer.setTag(null);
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
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
