/*
 * Exposes the title, body and enclosing scroll view of the description layout as fixed fields.
 * They are built either by inflating the layout resource or by binding a view tree that already
 * exists. The concrete subclass finds the three views and hands them to the constructor in the
 * order body, title, scroll view.
 */
package li.yapp.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import li.yapp.sdk.R;

/**
 * A description page of the detail.
 */
public abstract class FragmentEcConnectDescriptionBinding extends ViewDataBinding {
    @NonNull
    public final TextView descriptionBody;

    @NonNull
    public final TextView descriptionTitle;

    @NonNull
    public final ScrollView scrollView;

    /**
     * The parameter order must match the casts in the subclass constructor, which reads the body
     * from slot 3, the title from slot 2 and the scroll view from slot 1.
     */
    protected FragmentEcConnectDescriptionBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView descriptionBody,
            TextView descriptionTitle,
            ScrollView scrollView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.descriptionBody = descriptionBody;
        this.descriptionTitle = descriptionTitle;
        this.scrollView = scrollView;
    }

    @NonNull
    public static FragmentEcConnectDescriptionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        return ViewDataBinding.<FragmentEcConnectDescriptionBinding>inflateInternal(inflater, R.layout.fragment_ec_connect_description,
                root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentEcConnectDescriptionBinding bind(@NonNull View view) {
        return (FragmentEcConnectDescriptionBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view,
                R.layout.fragment_ec_connect_description);
    }
}
