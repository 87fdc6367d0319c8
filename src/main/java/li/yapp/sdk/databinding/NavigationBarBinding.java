/*
 * Holds the views of the navigation_bar layout: the bar's container, the left and right containers
 * and the title text. inflate and bind build the binding through the default DataBindingComponent.
 */
package li.yapp.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import li.yapp.sdk.R;

public abstract class NavigationBarBinding extends ViewDataBinding {
    @NonNull
    public final RelativeLayout navigationBarContainer;

    @NonNull
    public final FrameLayout navigationLeftContainer;

    @NonNull
    public final FrameLayout navigationRightContainer;

    @NonNull
    public final TextView navigationTitle;

    /**
     * Stores the four views passed in; _localFieldCount goes to ViewDataBinding as the count of
     * observed fields.
     */
    protected NavigationBarBinding(Object _bindingComponent, View _root, int _localFieldCount,
            RelativeLayout navigationBarContainer, FrameLayout navigationLeftContainer,
            FrameLayout navigationRightContainer, TextView navigationTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.navigationBarContainer = navigationBarContainer;
        this.navigationLeftContainer = navigationLeftContainer;
        this.navigationRightContainer = navigationRightContainer;
        this.navigationTitle = navigationTitle;
    }

    /**
     * With attachToRoot true the inflated bar is added to root; otherwise root only supplies
     * layout parameters.
     */
    @NonNull
    public static NavigationBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        return ViewDataBinding.<NavigationBarBinding>inflateInternal(inflater, R.layout.navigation_bar, root,
                attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The cast assumes view is the root of a navigation_bar layout.
     */
    public static NavigationBarBinding bind(@NonNull View view) {
        return (NavigationBarBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view,
                R.layout.navigation_bar);
    }
}
