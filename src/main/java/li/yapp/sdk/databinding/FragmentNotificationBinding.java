/*
 * Declares the notification fragment's binding: the RecyclerView field and the
 * YLNotificationViewModel variable. inflate and bind build it from R.layout.fragment_notification
 * through the default DataBindingComponent, and a subclass supplies setViewModel.
 */
package li.yapp.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import li.yapp.sdk.R;
import li.yapp.sdk.viewmodel.fragment.YLNotificationViewModel;

public abstract class FragmentNotificationBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView list;

    @Bindable
    protected YLNotificationViewModel mViewModel;

    protected FragmentNotificationBinding(Object _bindingComponent, View _root, int _localFieldCount,
            RecyclerView list) {
        super(_bindingComponent, _root, _localFieldCount);
        this.list = list;
    }

    public abstract void setViewModel(@Nullable YLNotificationViewModel viewModel);

    @Nullable
    public YLNotificationViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * The inflated layout is added to root only when attachToRoot is true; otherwise root just
     * supplies layout parameters.
     */
    @NonNull
    public static FragmentNotificationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        return ViewDataBinding.<FragmentNotificationBinding>inflateInternal(inflater, R.layout.fragment_notification,
                root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The cast assumes view is the root of a fragment_notification layout.
     */
    public static FragmentNotificationBinding bind(@NonNull View view) {
        return (FragmentNotificationBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view,
                R.layout.fragment_notification);
    }
}
