/*
 * Gives typed access to a title layout's name view: inflate builds a new tree with its binding,
 * bind wraps one already inflated from this layout, and the concrete subclass passes itemName in
 * through the constructor.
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
 * A title section of the detail (brand or product name).
 */
public abstract class ContentEcconnectDetailTitleBinding extends ViewDataBinding {
    /**
     * Set once in the constructor; no binding expression writes to it, so the binding itself never
     * changes the title text.
     */
    @NonNull
    public final TextView itemName;

    protected ContentEcconnectDetailTitleBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView itemName) {
        super(_bindingComponent, _root, _localFieldCount);
        this.itemName = itemName;
    }

    @NonNull
    public static ContentEcconnectDetailTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        return ViewDataBinding.<ContentEcconnectDetailTitleBinding>inflateInternal(inflater, R.layout.content_ecconnect_detail_title,
                root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ContentEcconnectDetailTitleBinding bind(@NonNull View view) {
        return (ContentEcconnectDetailTitleBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view,
                R.layout.content_ecconnect_detail_title);
    }
}
