/*
 * Concrete binding for the date toolbar layout. The constructor asks ViewDataBinding.mapBindings
 * to collect the root and the three buttons into a four-slot array, using the id table built in
 * the static block, then passes the buttons to the superclass. Pending work is tracked in a single
 * dirtyFlags word guarded by the instance lock. The layout has no variables or observed fields, so
 * executeBindings only clears the flags.
 */
package li.yapp.sdk.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import li.yapp.sdk.R;

public class ItemForm2InputDateComponentToolbarBindingImpl extends ItemForm2InputDateComponentToolbarBinding {
    public static final SparseIntArray VIEWS_WITH_IDS;
    public long dirtyFlags;
    public final LinearLayout rootLayout;

    @Override
    public void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        VIEWS_WITH_IDS = sparseIntArray;
        // The values are slot indexes in the mapBindings result; slot 0 is taken by the root,
        // which is why 4 slots are requested below.
        sparseIntArray.put(R.id.btn_select_year, 1);
        sparseIntArray.put(R.id.btn_select_month, 2);
        sparseIntArray.put(R.id.btn_select_day, 3);
    }

    public ItemForm2InputDateComponentToolbarBindingImpl(DataBindingComponent dataBindingComponent, View view) {
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 4, (ViewDataBinding.IncludedLayouts) null, VIEWS_WITH_IDS));
    }

    private ItemForm2InputDateComponentToolbarBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] bindings) {
        // Slots 3, 2 and 1 hold day, month and year as set in the id table, matching the
        // superclass parameter order; 0 local fields are observed.
        super(dataBindingComponent, view, 0, (Button) bindings[3], (Button) bindings[2], (Button) bindings[1]);
        // Setting all bits marks the binding as pending until invalidateAll narrows the flags to 1
        // and executeBindings clears them.
        this.dirtyFlags = -1;
        this.rootLayout = (LinearLayout) bindings[0];
        // Clearing the tag that mapBindings used to locate the root lets setRootTag tag the view
        // so it maps back to this binding.
        this.rootLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean onFieldChange(int localFieldId, Object obj, int fieldId) {
        // Nothing is observed, so no field change ever asks for a rebind.
        return false;
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean setVariable(int variableId, Object obj) {
        return true;
    }
}
