/*
 * Binds fragment_more, which has no binding expressions. The view model is only stored, nothing is
 * observed, and executeBindings only clears the dirty flags. The root FrameLayout is kept in
 * mboundView0, and the list is found through sViewsWithIds at slot 1, so the bindings array has
 * two slots.
 */
package li.yapp.sdk.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import li.yapp.sdk.BR;
import li.yapp.sdk.R;
import li.yapp.sdk.viewmodel.fragment.YLMoreViewModel;

public class FragmentMoreBindingImpl extends FragmentMoreBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.more_list, 1);
    }

    @NonNull
    private final FrameLayout mboundView0;

    /**
     * Every bit is set at the start, and invalidateAll then narrows the value to 0x2. The value
     * matters only to hasPendingBindings.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public FragmentMoreBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private FragmentMoreBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
                (RecyclerView) bindings[1]);
        this.mboundView0 = (FrameLayout) bindings[0];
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
        if (BR.viewModel == variableId) {
            setViewModel((YLMoreViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable YLMoreViewModel viewModel) {
        // Sets no flag, sends no notification and requests no rebind, so storing a new view model
        // changes no view.
        this.mViewModel = viewModel;
    }

    /**
     * Always false: no observable field is registered, so there is no change to report.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // There is nothing to apply, so clearing the flags is all that ends the pending state.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
