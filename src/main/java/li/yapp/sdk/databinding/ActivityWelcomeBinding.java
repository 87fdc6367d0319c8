/*
 * Gives typed access to the activity_welcome layout: inflate builds its views from the layout
 * resource and bind wraps views already inflated from it. Either way the caller gets a binding
 * whose contentFragment field holds the layout's FrameLayout.
 */
package li.yapp.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import li.yapp.sdk.R;

public abstract class ActivityWelcomeBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout contentFragment;

    protected ActivityWelcomeBinding(Object _bindingComponent, View _root, int _localFieldCount,
            FrameLayout contentFragment) {
        super(_bindingComponent, _root, _localFieldCount);
        this.contentFragment = contentFragment;
    }

    @NonNull
    public static ActivityWelcomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        // Uses the default binding component, so any adapters come from the component set globally
        // through DataBindingUtil.
        return ViewDataBinding.<ActivityWelcomeBinding>inflateInternal(inflater, R.layout.activity_welcome, root,
                attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityWelcomeBinding bind(@NonNull View view) {
        // The result is cast to this type, so the view is expected to be the root of an
        // activity_welcome layout.
        return (ActivityWelcomeBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view,
                R.layout.activity_welcome);
    }
}
