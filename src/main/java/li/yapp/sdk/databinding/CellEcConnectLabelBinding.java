/*
 * Declares the binding handle for a label layout with a background view and a name text view but
 * no bound variable. Callers therefore write to the two views directly, and inflate and bind
 * create or wrap the layout through the default binding component.
 */
package li.yapp.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import li.yapp.sdk.R;

/**
 * One badge of the detail.
 */
public abstract class CellEcConnectLabelBinding extends ViewDataBinding {
    @NonNull
    public final View labelBackground;

    @NonNull
    public final TextView labelName;

    /**
     * Only stores the view references the subclass found; no data model is held, so there is no
     * setter or getter for one.
     */
    protected CellEcConnectLabelBinding(Object _bindingComponent, View _root, int _localFieldCount,
            View labelBackground,
            TextView labelName) {
        super(_bindingComponent, _root, _localFieldCount);
        this.labelBackground = labelBackground;
        this.labelName = labelName;
    }

    @NonNull
    public static CellEcConnectLabelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        return ViewDataBinding.<CellEcConnectLabelBinding>inflateInternal(inflater, R.layout.cell_ec_connect_label,
                root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The view must have been inflated from cell_ec_connect_label for the cast of the library's
     * result to hold.
     */
    public static CellEcConnectLabelBinding bind(@NonNull View view) {
        return (CellEcConnectLabelBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view,
                R.layout.cell_ec_connect_label);
    }
}
