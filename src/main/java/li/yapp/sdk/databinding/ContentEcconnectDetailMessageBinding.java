/*
 * Gives typed access to the caution layout's text view: inflate builds a new tree with its
 * binding, bind wraps a tree already inflated from the same layout, and the concrete subclass
 * supplies message through the constructor.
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
 * The caution section of the detail.
 */
public abstract class ContentEcconnectDetailMessageBinding extends ViewDataBinding {
    /**
     * Set once in the constructor; no binding expression writes its text, so the binding itself
     * never changes what the caution shows.
     */
    @NonNull
    public final TextView message;

    protected ContentEcconnectDetailMessageBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView message) {
        super(_bindingComponent, _root, _localFieldCount);
        this.message = message;
    }

    @NonNull
    public static ContentEcconnectDetailMessageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        return ViewDataBinding.<ContentEcconnectDetailMessageBinding>inflateInternal(inflater, R.layout.content_ecconnect_detail_message,
                root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ContentEcconnectDetailMessageBinding bind(@NonNull View view) {
        return (ContentEcconnectDetailMessageBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view,
                R.layout.content_ecconnect_detail_message);
    }
}
