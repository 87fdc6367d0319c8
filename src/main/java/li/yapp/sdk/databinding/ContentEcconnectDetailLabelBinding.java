/*
 * Gives typed access to the label layout's container view: inflate builds a new view tree together
 * with its binding, while bind wraps a tree that already exists; in both cases the concrete
 * subclass passes labelContainer in through the constructor.
 */
package li.yapp.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import li.yapp.sdk.R;

/**
 * The badge row of the detail (new, sale).
 */
public abstract class ContentEcconnectDetailLabelBinding extends ViewDataBinding {
    /**
     * Assigned once in the constructor and never changed afterwards; no binding expression writes
     * to it, so the binding itself never alters its contents.
     */
    @NonNull
    public final LinearLayout labelContainer;

    protected ContentEcconnectDetailLabelBinding(Object _bindingComponent, View _root, int _localFieldCount,
            LinearLayout labelContainer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.labelContainer = labelContainer;
    }

    @NonNull
    public static ContentEcconnectDetailLabelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        return ViewDataBinding.<ContentEcconnectDetailLabelBinding>inflateInternal(inflater, R.layout.content_ecconnect_detail_label,
                root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ContentEcconnectDetailLabelBinding bind(@NonNull View view) {
        return (ContentEcconnectDetailLabelBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view,
                R.layout.content_ecconnect_detail_label);
    }
}
