/*
 * Gives typed access to the day, month and year buttons of the
 * item_form2_input_date_component_toolbar layout, plus static entry points that inflate that
 * layout or attach to an existing view. Each overload without a component argument passes
 * DataBindingUtil's default component to its deprecated twin. The twin calls
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with this layout id and casts the result
 * to this abstract type. The concrete subclass fills the button fields through the constructor.
 */
package li.yapp.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import li.yapp.sdk.R;

public abstract class ItemForm2InputDateComponentToolbarBinding extends ViewDataBinding {

    public final Button btnSelectDay;
    public final Button btnSelectMonth;
    public final Button btnSelectYear;

    /**
     * The order of the button parameters is day, month, year, so a subclass must pass the mapped
     * views in that order or the fields will point at the wrong buttons.
     */
    public ItemForm2InputDateComponentToolbarBinding(Object bindingComponent, View view, int localFieldCount, Button btnSelectDay, Button btnSelectMonth, Button btnSelectYear) {
        super(bindingComponent, view, localFieldCount);
        this.btnSelectDay = btnSelectDay;
        this.btnSelectMonth = btnSelectMonth;
        this.btnSelectYear = btnSelectYear;
    }

    public static ItemForm2InputDateComponentToolbarBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        return inflate(layoutInflater, viewGroup, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemForm2InputDateComponentToolbarBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent, Object obj) {
        // The cast relies on the library building the binding class registered for this layout id.
        return (ItemForm2InputDateComponentToolbarBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.item_form2_input_date_component_toolbar, viewGroup, attachToParent, obj);
    }

    public static ItemForm2InputDateComponentToolbarBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemForm2InputDateComponentToolbarBinding inflate(LayoutInflater layoutInflater, Object obj) {
        // With a null parent and false for attaching, the inflated root is returned on its own,
        // and the caller is left to add it to a container.
        return (ItemForm2InputDateComponentToolbarBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.item_form2_input_date_component_toolbar, null, false, obj);
    }

    public static ItemForm2InputDateComponentToolbarBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemForm2InputDateComponentToolbarBinding bind(View view, Object obj) {
        // Unlike inflate, this reuses views that already exist, so the given view must be the root
        // of this layout.
        return (ItemForm2InputDateComponentToolbarBinding) ViewDataBinding.bind(obj, view, R.layout.item_form2_input_date_component_toolbar);
    }
}
